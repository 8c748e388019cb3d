/*
 * Dagger factory for CollectionService, the widest factory shown here. It pulls five dependencies,
 * including the CacheService, from separate providers and forwards them to
 * DataModule.collectionService.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_CollectionServiceFactory implements Factory<CollectionService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<BralazoApi> apiProvider;

  /**
   * The constructor only stores the providers, and no dependency is resolved until get() runs, so
   * building the factory cannot fail on a missing value.
   */
  public DataModule_CollectionServiceFactory(
      DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<BralazoApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public CollectionService get() {
    // Arguments are fetched in the module method's parameter order: Application, preferences, bus,
    // cache, API. The module is called again each time, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.collectionService(
            contextProvider.get(),
            appPreferencesProvider.get(),
            eventBusProvider.get(),
            cacheServiceProvider.get(),
            apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; its argument order must match the constructor's.
   */
  public static Factory<CollectionService> create(
      DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<BralazoApi> apiProvider) {
    return new DataModule_CollectionServiceFactory(
        module,
        contextProvider,
        appPreferencesProvider,
        eventBusProvider,
        cacheServiceProvider,
        apiProvider);
  }
}
