/*
 * Dagger factory for CacheService. On each get() it reads the Application and AppPreferences from
 * their providers and passes them to DataModule.cacheService.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.CacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_CacheServiceFactory implements Factory<CacheService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DataModule_CacheServiceFactory(
      DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public CacheService get() {
    // No caching happens here; a null from the module raises a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.cacheService(contextProvider.get(), appPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheService> create(
      DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    // Static counterpart of the constructor, with identical arguments.
    return new DataModule_CacheServiceFactory(module, contextProvider, appPreferencesProvider);
  }
}
