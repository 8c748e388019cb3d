/*
 * Supplies BralazoWallpaperManager's field-injected dependency: the constructor stores a provider
 * and create wraps it. Each injectMembers call then fetches a value from that provider and assigns
 * it to statisticsService.
 */
package com.bralazo.app.services;

import com.bralazo.app.data.service.StatisticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected statisticsService field on an BralazoWallpaperManager that was already built
 * through its constructor.
 */
public final class BralazoWallpaperManager_MembersInjector implements MembersInjector<BralazoWallpaperManager> {
  private final Provider<StatisticsService> statisticsServiceProvider;

  public BralazoWallpaperManager_MembersInjector(Provider<StatisticsService> statisticsServiceProvider) {
    this.statisticsServiceProvider = statisticsServiceProvider;
  }

  public static MembersInjector<BralazoWallpaperManager> create(
      Provider<StatisticsService> statisticsServiceProvider) {
    return new BralazoWallpaperManager_MembersInjector(statisticsServiceProvider);
  }

  @Override
  public void injectMembers(BralazoWallpaperManager instance) {
    // A null target fails fast with a NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.statisticsService = statisticsServiceProvider.get();
  }
}
