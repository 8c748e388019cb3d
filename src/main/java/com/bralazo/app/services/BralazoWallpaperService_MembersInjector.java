/*
 * Copies one value from each of four providers into the matching fields of a
 * BralazoWallpaperService. It can do this for all fields at once through injectMembers, or for one
 * field at a time through the static inject helpers. The providers are fixed at construction. Each
 * get() call happens only at injection time, so whether a field receives a shared instance or a
 * fresh one depends on how that provider was bound.
 */
package com.bralazo.app.services;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.StatisticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four injected fields of BralazoWallpaperService. It assigns them directly, so they must
 * stay non-private and the service must stay in this package.
 */
public final class BralazoWallpaperService_MembersInjector implements MembersInjector<BralazoWallpaperService> {
  /**
   * The provider is kept instead of its value, so nothing is resolved until injection runs.
   */
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<BralazoWallpaperManager> wallpaperManagerProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  public BralazoWallpaperService_MembersInjector(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<BralazoWallpaperService> create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider) {
    return new BralazoWallpaperService_MembersInjector(
        appPreferencesProvider,
        wallpaperManagerProvider,
        cacheServiceProvider,
        statisticsServiceProvider);
  }

  @Override
  public void injectMembers(BralazoWallpaperService instance) {
    // A null service fails fast here with a named message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned top to bottom. If a provider throws, the fields above it are already set
    // and those below keep their old values.
    instance.appPreferences = appPreferencesProvider.get();
    instance.wallpaperManager = wallpaperManagerProvider.get();
    instance.cacheService = cacheServiceProvider.get();
    instance.statisticsService = statisticsServiceProvider.get();
  }

  /**
   * Sets only this one field, calling get() on the provider passed in rather than a stored one, so
   * no injector object is needed.
   */
  public static void injectAppPreferences(
      BralazoWallpaperService instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }

  public static void injectWallpaperManager(
      BralazoWallpaperService instance, Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    instance.wallpaperManager = wallpaperManagerProvider.get();
  }

  public static void injectCacheService(
      BralazoWallpaperService instance, Provider<CacheService> cacheServiceProvider) {
    instance.cacheService = cacheServiceProvider.get();
  }

  public static void injectStatisticsService(
      BralazoWallpaperService instance, Provider<StatisticsService> statisticsServiceProvider) {
    instance.statisticsService = statisticsServiceProvider.get();
  }
}
