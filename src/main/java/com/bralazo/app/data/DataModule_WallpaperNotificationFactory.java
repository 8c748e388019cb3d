/*
 * Lets the graph request a BralazoNotificationService by forwarding the Application and
 * CacheService to DataModule.wallpaperNotification. Its output type is the one
 * DataModule_WallpaperManagerFactory takes through notificationServiceProvider, so one wallpaper
 * manager build can reach this get. Both inputs are read fresh on every call.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.services.BralazoNotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies BralazoNotificationService via DataModule.wallpaperNotification from the Application and
 * CacheService. Nothing is cached here.
 */
public final class DataModule_WallpaperNotificationFactory implements Factory<BralazoNotificationService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<CacheService> cacheServiceProvider;

  public DataModule_WallpaperNotificationFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<CacheService> cacheServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public BralazoNotificationService get() {
    // The Application is fetched before the CacheService, and a throwing provider prevents the
    // module call. A null service from the module becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.wallpaperNotification(contextProvider.get(), cacheServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BralazoNotificationService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<CacheService> cacheServiceProvider) {
    // Static counterpart of the constructor that only stores the three references and defers all
    // lookups to get.
    return new DataModule_WallpaperNotificationFactory(module, contextProvider, cacheServiceProvider);
  }
}
