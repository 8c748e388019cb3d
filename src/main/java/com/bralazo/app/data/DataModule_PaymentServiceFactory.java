/*
 * Supplies a PaymentService built by DataModule.paymentService from the Application,
 * AppPreferences and event Bus, each read from its own Provider when get is called. The
 * constructor and create only store references. The provider lookups and the module call are
 * repeated on every get, since this class holds no instance of its own.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.PaymentService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_PaymentServiceFactory implements Factory<PaymentService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  public DataModule_PaymentServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public PaymentService get() {
    // The three providers are queried in argument order before the module runs, and a failure in
    // one skips the rest. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.paymentService(contextProvider.get(), appPreferencesProvider.get(), eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider) {
    return new DataModule_PaymentServiceFactory(module, contextProvider, appPreferencesProvider, eventBusProvider);
  }
}
