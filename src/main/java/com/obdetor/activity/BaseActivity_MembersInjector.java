/*
 * Fills a BaseActivity's injected fields through Dagger's MembersInjector contract. The
 * AppCompatActivity supertype injector runs first, then a Navigator and a UserRepository are
 * pulled from their providers and written straight into the activity's fields. The providers are
 * kept from construction, so each injectMembers call asks them for values again.
 */
package com.obdetor.activity;

import android.support.v7.app.AppCompatActivity;

import com.obdetor.navigation.Navigator;
import com.obdetor.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<UserRepository> userRepositoryProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Navigator> navigatorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts only fire when the JVM runs with assertions enabled; otherwise a null provider
    // shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's fields, so inherited injection is
    // finished before navigator and userRepository are set.
    supertypeInjector.injectMembers(instance);
    instance.navigator = navigatorProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<BaseActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Navigator> navigatorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BaseActivity_MembersInjector(
        supertypeInjector, navigatorProvider, userRepositoryProvider);
  }
}
