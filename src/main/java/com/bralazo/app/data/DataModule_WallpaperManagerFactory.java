/*
 * Assembles the wallpaper manager from five provider-backed inputs. Two of them, the notification
 * service and the live wallpaper service, have the types produced by
 * DataModule_WallpaperNotificationFactory and DataModule_LiveWallpaperServiceFactory. If those
 * providers are backed by the sibling factories, a single get here fans out into their own lookups
 * as well: two for the notification service and six for the live wallpaper service. The event Bus
 * is not among this manager's direct inputs.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.services.BralazoNotificationService;
import com.bralazo.app.services.BralazoWallpaperManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds BralazoWallpaperManager from DataModule.wallpaperManager. Its dependencies include
 * LiveWallpaperService and BralazoNotificationService, which arrive through their own providers.
 */
public final class DataModule_WallpaperManagerFactory implements Factory<BralazoWallpaperManager> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<BralazoNotificationService> notificationServiceProvider;

  private final Provider<LiveWallpaperService> liveWallpaperServiceProvider;

  public DataModule_WallpaperManagerFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<BralazoNotificationService> notificationServiceProvider,
      Provider<LiveWallpaperService> liveWallpaperServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.liveWallpaperServiceProvider = liveWallpaperServiceProvider;
  }

  @Override
  public BralazoWallpaperManager get() {
    // The five providers are resolved left to right (context, preferences, cache, notification
    // service, live wallpaper service), so an exception in an earlier one skips the later ones and
    // the module call. That ordering also fixes when any nested lookups behind the last two
    // providers happen. A null manager throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.wallpaperManager(contextProvider.get(), appPreferencesProvider.get(), cacheServiceProvider.get(), notificationServiceProvider.get(), liveWallpaperServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the new instance typed only as Factory, so callers reach it through get alone. No
   * provider is queried until get runs.
   */
  public static Factory<BralazoWallpaperManager> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<BralazoNotificationService> notificationServiceProvider,
      Provider<LiveWallpaperService> liveWallpaperServiceProvider) {
    return new DataModule_WallpaperManagerFactory(module, contextProvider, appPreferencesProvider, cacheServiceProvider, notificationServiceProvider, liveWallpaperServiceProvider);
  }
}
