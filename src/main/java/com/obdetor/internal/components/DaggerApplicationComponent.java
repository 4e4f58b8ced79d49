/*
 * Dagger component for app-wide objects. The builder requires an ApplicationModule, and the
 * constructor wires every provider in initialize. Every binding here is wrapped in ScopedProvider,
 * so each object is created on the first get() and shared by later calls. inject fills
 * BaseActivity's navigator and user repository from those same providers, so all activities share
 * one Navigator and one UserRepository.
 */
package com.obdetor.internal.components;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.obdetor.activity.BaseActivity;
import com.obdetor.activity.BaseActivity_MembersInjector;
import com.obdetor.domain.executor.PostExecutionThread;
import com.obdetor.domain.executor.ThreadExecutor;
import com.obdetor.internal.modules.ApplicationModule;
import com.obdetor.internal.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.obdetor.internal.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.obdetor.internal.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.obdetor.internal.modules.ApplicationModule_ProvideUserRepositoryFactory;
import com.obdetor.navigation.Navigator;
import com.obdetor.navigation.Navigator_Factory;
import com.obdetor.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Singleton bindings are wrapped in ScopedProvider, so each is made once per component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Navigator> navigatorProvider;
  private Provider<UserRepository> provideUserRepositoryProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<ThreadExecutor> provideThreadExecutorProvider;
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;

  private DaggerApplicationComponent(Builder builder) {
    // Runs only when assertions are enabled; build() already rejects a missing module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Navigator comes from its own factory rather than from the module.
    this.navigatorProvider = ScopedProvider.create(Navigator_Factory.create());
    this.provideUserRepositoryProvider = ScopedProvider.create(
        ApplicationModule_ProvideUserRepositoryFactory.create(builder.applicationModule));
    // Reads the two providers assigned above, so it must come after them. The no-op injector
    // covers AppCompatActivity, which has no injected members.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(
        MembersInjectors.<AppCompatActivity>noOp(), navigatorProvider, provideUserRepositoryProvider);
    this.provideApplicationContextProvider = ScopedProvider.create(
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    this.provideThreadExecutorProvider = ScopedProvider.create(
        ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule));
    this.providePostExecutionThreadProvider = ScopedProvider.create(
        ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Sets both fields on each call; a recreated activity gets the same shared instances.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public Context context() {
    // The first call asks the module; later calls return the cached application context.
    return provideApplicationContextProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return providePostExecutionThreadProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    return provideUserRepositoryProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    /**
     * Private, so instances come only from builder().
     */
    private Builder() {
    }

    public ApplicationComponent build() {
      // Fails fast if applicationModule was never called.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null when it is passed, rather than later in build().
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
