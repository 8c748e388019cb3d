/*
 * Declares payment calls that each return an RxJava Observable: listing plans, fetching a
 * Braintree token, unsubscribing, and subscribing with a nonce, ZIP code and CVV.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.api.model.BraintreeTokenResponce;
import com.bralazo.app.data.api.model.PaymentMethodRequest;
import com.bralazo.app.data.model.Plan;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public interface PaymentService {

    Observable<List<Plan>> getPlans();

    Observable<BraintreeTokenResponce> getBrainTreeToken();

    Observable<ResponseBody> unsubscribeUser();

    Observable<PaymentMethodRequest> subscribeUser(String nonce, String zip, String cvv);
}
