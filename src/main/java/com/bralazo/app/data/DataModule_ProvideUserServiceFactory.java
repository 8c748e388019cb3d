/*
 * Supplies a UserService by passing the Application, AppPreferences, event Bus and BralazoApi to
 * DataModule.provideUserService. It takes one more input, the API, than the payment and photo
 * factories in this package. The four providers are held unchanged from construction and are read
 * again on every get, so this class caches nothing and any reuse rests on the providers and the
 * module.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.UserService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<BralazoApi> apiProvider;

  public DataModule_ProvideUserServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<BralazoApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserService get() {
    // Provider lookups run left to right (context, preferences, bus, api) before the module is
    // called, and an exception from any of them ends the call early. A null service fails here
    // with a NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.provideUserService(contextProvider.get(), appPreferencesProvider.get(), eventBusProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<BralazoApi> apiProvider) {
    return new DataModule_ProvideUserServiceFactory(module, contextProvider, appPreferencesProvider, eventBusProvider, apiProvider);
  }
}
