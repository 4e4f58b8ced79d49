/*
 * Declares the payment-strategies endpoint, returned as an RxJava Observable rather than through a
 * callback.
 */
package com.obdetor.data.api;

import com.obdetor.data.entity.PaymentStrategy;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;

import rx.Observable;

public interface API {
	@GET("/payments/payment_strategies")
	Observable<List<PaymentStrategy>> getPaymentStrategies(@Header("X-User-Email") String email, @Header("X-User-Token") String token);

}
