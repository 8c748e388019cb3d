/*
 * Supplies a LiveWallpaperService by handing six dependencies to DataModule.liveWallpaperService,
 * each pulled from its own Provider. The constructor or the static create method only stores the
 * module and the providers. All work happens in get, which asks every provider for a value on each
 * call and passes the values on in a fixed order. No instance is kept in this class, so whether
 * callers share one service depends on the providers and on the module method.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.StatisticsService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_LiveWallpaperServiceFactory implements Factory<LiveWallpaperService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  private final Provider<BralazoApi> apiProvider;

  public DataModule_LiveWallpaperServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<BralazoApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public LiveWallpaperService get() {
    // Java evaluates arguments left to right, so the providers are queried in order (context,
    // preferences, bus, cache, statistics, api) before the module runs. If any provider throws,
    // the later ones and the module call are skipped. A null service from the module becomes a
    // NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.liveWallpaperService(contextProvider.get(), appPreferencesProvider.get(), eventBusProvider.get(), cacheServiceProvider.get(), statisticsServiceProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LiveWallpaperService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<BralazoApi> apiProvider) {
    return new DataModule_LiveWallpaperServiceFactory(module, contextProvider, appPreferencesProvider, eventBusProvider, cacheServiceProvider, statisticsServiceProvider, apiProvider);
  }
}
