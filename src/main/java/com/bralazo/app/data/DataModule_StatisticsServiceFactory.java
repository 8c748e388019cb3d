/*
 * Supplies a StatisticsService from DataModule.statisticsService using only the Application and
 * AppPreferences, the smallest input set in this package apart from the OkHttpClient factory. Its
 * output type matches the statisticsServiceProvider that DataModule_LiveWallpaperServiceFactory
 * takes. No instance is cached, so each get runs the module method again.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.StatisticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_StatisticsServiceFactory implements Factory<StatisticsService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DataModule_StatisticsServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public StatisticsService get() {
    // Context is fetched before preferences, and a null result throws NullPointerException with
    // this message instead of being returned.
    return Preconditions.checkNotNull(
        module.statisticsService(contextProvider.get(), appPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DataModule_StatisticsServiceFactory(module, contextProvider, appPreferencesProvider);
  }
}
