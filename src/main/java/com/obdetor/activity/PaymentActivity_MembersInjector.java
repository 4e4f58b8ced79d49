/*
 * Fills an activity's injected members: first everything its base class declares, through the base
 * class injector, then its payment repository from a provider. A fresh value is fetched from the
 * provider on each injection.
 */
package com.obdetor.activity;

import com.obdetor.data.repository.PaymentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {

  private final MembersInjector<BaseActivity> supertypeInjector;

  private final Provider<PaymentRepository> paymentRepositoryProvider;


  public PaymentActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider) {
    // These checks run only when the runtime has assertions enabled; otherwise a null passes
    // through and fails later.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert paymentRepositoryProvider != null;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    if (instance == null) {
      // Rejects a null target before either injector runs, so no partial injection happens.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled first, so the subclass field set next is not touched by
    // them.
    supertypeInjector.injectMembers(instance);
    instance.paymentRepository = paymentRepositoryProvider.get();
  }

  public static MembersInjector<PaymentActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PaymentActivity_MembersInjector(supertypeInjector, paymentRepositoryProvider);
  }
}
