/*
 * Supplies the PostExecutionThread from ApplicationModule as a dagger Factory. The constructor or
 * create binds one module, and get() calls that module's providePostExecutionThread each time and
 * returns its result, so nothing is cached here. A null result becomes a NullPointerException, so
 * null never reaches the code being injected.
 */
package com.obdetor.internal.modules;

import com.obdetor.domain.executor.PostExecutionThread;

import dagger.internal.Factory;

/**
 * Asks the module on every get(); the component wraps it to keep one instance.
 */
public final class ApplicationModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePostExecutionThreadFactory(ApplicationModule module) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null module shows up
    // as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public PostExecutionThread get() {
    PostExecutionThread provided = module.providePostExecutionThread();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostExecutionThread> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module);
  }
}
