/*
 * Exposes the payment endpoints (plans, Braintree client token, subscribe and unsubscribe) as
 * Observables. Each method gets its client from the inherited createRestService, runs the request
 * on a new thread and delivers the result on the Android main thread. Nothing is posted to the
 * event bus, so callers handle results and errors in their own subscription.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.util.Log;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.model.BraintreeTokenResponce;
import com.bralazo.app.data.api.model.PaymentMethodRequest;
import com.bralazo.app.data.model.Plan;
import com.bralazo.app.data.service.PaymentService;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class RestPaymentServiceImpl extends AbstractRestService implements PaymentService {

    public RestPaymentServiceImpl(Context context, AppPreferences appPreferences, Bus eventBus) {
        super(context, appPreferences, eventBus);
    }

    /**
     * The only call in this class that sends no auth token.
     */
    @Override
    public Observable<List<Plan>> getPlans() {
        Log.d(getClass().getSimpleName(), "getPlans...");

        // Execute the service call
        return createRestService().getPlans()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BraintreeTokenResponce> getBrainTreeToken() {
        Log.d(getClass().getSimpleName(), "getBrainTreeToken...");

        // Execute the service call
        return createRestService().getBrainTreeToken(appPreferences.getAuthToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The API takes the nonce before the plan id, the reverse of this method's parameter order;
     * keep that mapping when either signature changes.
     */
    @Override
    public Observable<PaymentMethodRequest> subscribeUser(String planId, String paymentMethodNonce, String deviceData) {
        Log.d(getClass().getSimpleName(), "subscribeUser...");

        // Execute the service call
        return createRestService().subscribeUser(appPreferences.getAuthToken(), paymentMethodNonce,  planId, deviceData)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no plan id; the user is identified only through the auth token.
     */
    @Override
    public Observable<ResponseBody> unsubscribeUser() {
        Log.d(getClass().getSimpleName(), "unsubscribeUser...");

        // Execute the service call
        return createRestService().unsubscribeUser(appPreferences.getAuthToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
