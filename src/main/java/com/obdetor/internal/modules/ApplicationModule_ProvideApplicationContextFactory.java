/*
 * Adapts the module's context method to Dagger's Provider interface and rejects a null result.
 */
package com.obdetor.internal.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Asks the module on every get(); the component wraps it to keep one instance.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    // Checked only with assertions enabled; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // The binding is not marked nullable, so a null from the module is an error here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
