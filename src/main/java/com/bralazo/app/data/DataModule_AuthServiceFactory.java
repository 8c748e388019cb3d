/*
 * Dagger factory for AuthService. It holds the module plus one provider per dependency. On each
 * get() it pulls the Application, preferences, event bus and API in that order and hands them to
 * DataModule.authService.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.AuthService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_AuthServiceFactory implements Factory<AuthService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<BralazoApi> apiProvider;

  public DataModule_AuthServiceFactory(
      DataModule module,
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
  public AuthService get() {
    // The providers are queried again on every call, so whether repeated get() calls share
    // instances depends on how those providers are scoped, not on this class; a null from the
    // module fails with NullPointerException.
    return Preconditions.checkNotNull(
        module.authService(
            contextProvider.get(),
            appPreferencesProvider.get(),
            eventBusProvider.get(),
            apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the constructor, with the same argument order.
   */
  public static Factory<AuthService> create(
      DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<BralazoApi> apiProvider) {
    return new DataModule_AuthServiceFactory(
        module, contextProvider, appPreferencesProvider, eventBusProvider, apiProvider);
  }
}
