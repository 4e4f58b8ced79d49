/*
 * Fetches a user's payment strategies as an RxJava Observable by passing the email and auth token
 * straight to DataSource.getAPI().
 */
package com.obdetor.data.repository;

import com.obdetor.data.DataSource;
import com.obdetor.data.entity.PaymentStrategy;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class PaymentRepository {

  @Inject
  public PaymentRepository() {
  }

  public Observable<List<PaymentStrategy>> getPaymentStrategies(String userEmail, String authToken) {
    return DataSource.getAPI().getPaymentStrategies(userEmail, authToken);
  }
}
