/*
 * A Dagger members injector that sets WallpaperDetailsHelper's statisticsService field from a
 * Provider. Each injection calls get on the provider again, so whether different helpers share one
 * StatisticsService depends on how that provider is scoped.
 */
package com.bralazo.app.ui.wallpaper;

import com.bralazo.app.data.service.StatisticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperDetailsHelper_MembersInjector implements MembersInjector<WallpaperDetailsHelper> {
  private final Provider<StatisticsService> statisticsServiceProvider;

  public WallpaperDetailsHelper_MembersInjector(Provider<StatisticsService> statisticsServiceProvider) {  
    this.statisticsServiceProvider = statisticsServiceProvider;
  }

  public static MembersInjector<WallpaperDetailsHelper> create(Provider<StatisticsService> statisticsServiceProvider) {
      return new WallpaperDetailsHelper_MembersInjector(statisticsServiceProvider);
  }

  @Override
  public void injectMembers(WallpaperDetailsHelper instance) {
    // Refuses a null target with an explicit message, rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.statisticsService = statisticsServiceProvider.get();
  }

  /**
   * A static variant that sets only this field, with no null check on the instance.
   */
  public static void injectStatisticsService(WallpaperDetailsHelper instance, Provider<StatisticsService> statisticsServiceProvider) {
    instance.statisticsService = statisticsServiceProvider.get();
  }
}
