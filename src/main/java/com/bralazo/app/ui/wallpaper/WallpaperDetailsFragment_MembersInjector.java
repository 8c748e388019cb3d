/*
 * Fills the five injected fields of WallpaperDetailsFragment from stored providers. injectMembers
 * sets all of them, calling get() once per field on each injection, after rejecting a null target.
 * Each static inject method sets one field from a given provider, with no null check, so single
 * fields can be injected on their own.
 */
package com.bralazo.app.ui.wallpaper;

import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The providers are held until injection, and each fragment instance gets its own get() results.
 */
public final class WallpaperDetailsFragment_MembersInjector implements MembersInjector<WallpaperDetailsFragment> {
  private final Provider<WallpaperRepository> wallpaperRepositoryProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  /**
   * The parameter order matches the field order and the order used by create.
   */
  public WallpaperDetailsFragment_MembersInjector(
      Provider<WallpaperRepository> wallpaperRepositoryProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    this.wallpaperRepositoryProvider = wallpaperRepositoryProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
    this.photoServiceProvider = photoServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  /**
   * Each call builds a new injector around the same provider references.
   */
  public static MembersInjector<WallpaperDetailsFragment> create(
      Provider<WallpaperRepository> wallpaperRepositoryProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    return new WallpaperDetailsFragment_MembersInjector(
        wallpaperRepositoryProvider,
        statisticsServiceProvider,
        photoServiceProvider,
        userServiceProvider,
        cacheServiceProvider);
  }

  @Override
  public void injectMembers(WallpaperDetailsFragment instance) {
    // The check runs before any assignment, so a null target leaves nothing partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignments follow the constructor order, one provider call each.
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
    instance.statisticsService = statisticsServiceProvider.get();
    instance.photoService = photoServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.cacheService = cacheServiceProvider.get();
  }

  /**
   * A null instance throws a NullPointerException at the assignment.
   */
  public static void injectWallpaperRepository(
      WallpaperDetailsFragment instance, Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
  }

  /**
   * This sets only statisticsService and leaves the other fields unchanged.
   */
  public static void injectStatisticsService(
      WallpaperDetailsFragment instance, Provider<StatisticsService> statisticsServiceProvider) {
    instance.statisticsService = statisticsServiceProvider.get();
  }

  /**
   * This sets only photoService, calling its provider once.
   */
  public static void injectPhotoService(
      WallpaperDetailsFragment instance, Provider<PhotoService> photoServiceProvider) {
    instance.photoService = photoServiceProvider.get();
  }

  /**
   * This sets only userService, calling its provider once.
   */
  public static void injectUserService(
      WallpaperDetailsFragment instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  /**
   * This sets only cacheService, calling its provider once.
   */
  public static void injectCacheService(
      WallpaperDetailsFragment instance, Provider<CacheService> cacheServiceProvider) {
    instance.cacheService = cacheServiceProvider.get();
  }
}
