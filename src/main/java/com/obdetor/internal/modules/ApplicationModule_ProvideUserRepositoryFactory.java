/*
 * Supplies the UserRepository from ApplicationModule as a dagger Factory. The constructor or
 * create binds one module, and each get() delegates to provideUserRepository and holds no state of
 * its own. A null result raises a NullPointerException at this point instead of being injected.
 */
package com.obdetor.internal.modules;

import com.obdetor.repository.UserRepository;

import dagger.internal.Factory;

/**
 * Asks the module on every get(); the component wraps it to keep one instance.
 */
public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module) {
    // The assert is checked only with assertions enabled; without them a null module fails later,
    // at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UserRepository get() {
    UserRepository provided = module.provideUserRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserRepository> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUserRepositoryFactory(module);
  }
}
