/*
 * Dagger factory kept in a single enum constant, where each get() call builds a new
 * PaymentRepository.
 */
package com.obdetor.data.repository;

import dagger.internal.Factory;

public enum PaymentRepository_Factory implements Factory<PaymentRepository> {
  INSTANCE;

  @Override
  public PaymentRepository get() {
    return new PaymentRepository();
  }

  public static Factory<PaymentRepository> create() {
    return INSTANCE;
  }
}
