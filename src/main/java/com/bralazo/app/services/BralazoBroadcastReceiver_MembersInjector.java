/*
 * Dagger MembersInjector for the broadcast receiver: it holds one Provider for each @Inject field.
 * In injectMembers it asks each provider for a value and assigns it directly to the receiver's
 * package-visible fields. The static create factory builds the same injector, and the static
 * per-field inject methods perform the same assignments one at a time.
 */
package com.bralazo.app.services;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.StatisticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BralazoBroadcastReceiver_MembersInjector implements MembersInjector<BralazoBroadcastReceiver> {
  /**
   * Providers are stored rather than values, so each injection asks them again; whether that
   * returns a shared instance or a new one depends on each provider's binding.
   */
  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  private final Provider<BralazoWallpaperManager> wallpaperManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<BralazoNotificationService> notificationServiceProvider;

  /**
   * The five providers are stored in the same order as the receiver declares its fields.
   */
  public BralazoBroadcastReceiver_MembersInjector(
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoNotificationService> notificationServiceProvider) {
    this.cacheServiceProvider = cacheServiceProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public static MembersInjector<BralazoBroadcastReceiver> create(
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoNotificationService> notificationServiceProvider) {
    return new BralazoBroadcastReceiver_MembersInjector(
        cacheServiceProvider,
        statisticsServiceProvider,
        wallpaperManagerProvider,
        appPreferencesProvider,
        notificationServiceProvider);
  }

  @Override
  public void injectMembers(BralazoBroadcastReceiver instance) {
    // A null instance fails at once with an explicit message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are assigned one after another from their providers, overwriting whatever an
    // earlier broadcast left there.
    instance.cacheService = cacheServiceProvider.get();
    instance.statisticsService = statisticsServiceProvider.get();
    instance.wallpaperManager = wallpaperManagerProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.notificationService = notificationServiceProvider.get();
  }

  /**
   * Each static method sets a single field, so a caller can inject one dependency without building
   * the whole injector.
   */
  public static void injectCacheService(
      BralazoBroadcastReceiver instance, Provider<CacheService> cacheServiceProvider) {
    instance.cacheService = cacheServiceProvider.get();
  }

  public static void injectStatisticsService(
      BralazoBroadcastReceiver instance, Provider<StatisticsService> statisticsServiceProvider) {
    instance.statisticsService = statisticsServiceProvider.get();
  }

  public static void injectWallpaperManager(
      BralazoBroadcastReceiver instance, Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    instance.wallpaperManager = wallpaperManagerProvider.get();
  }

  public static void injectAppPreferences(
      BralazoBroadcastReceiver instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }

  public static void injectNotificationService(
      BralazoBroadcastReceiver instance,
      Provider<BralazoNotificationService> notificationServiceProvider) {
    instance.notificationService = notificationServiceProvider.get();
  }
}
