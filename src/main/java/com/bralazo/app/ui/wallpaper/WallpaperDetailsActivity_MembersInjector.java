/*
 * Fills the activity's injected fields from thirteen providers. A provider is queried only when
 * injectMembers runs, not when this object is built, and it is queried once per field on each
 * injection. create is a static factory that takes the providers in the same order as the
 * constructor. injectWallpaperRepository sets that single field without the others.
 */
package com.bralazo.app.ui.wallpaper;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PaymentService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperDetailsActivity_MembersInjector implements MembersInjector<WallpaperDetailsActivity> {
  /**
   * Providers are stored rather than values, so each injection gets whatever the provider returns
   * at that moment.
   */
  private final Provider<Bus> eventBusProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LiveWallpaperService> liveWallpaperServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<CollectionService> collectionServiceProvider;

  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<SearchService> searchServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  private final Provider<PaymentService> paymentServiceProvider;

  private final Provider<BralazoWallpaperManager> wallpaperManagerProvider;

  private final Provider<WallpaperRepository> wallpaperRepositoryProvider;

  /**
   * The parameter order matches the field order and the order of the arguments passed by create.
   */
  public WallpaperDetailsActivity_MembersInjector(
      Provider<Bus> eventBusProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LiveWallpaperService> liveWallpaperServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<CollectionService> collectionServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<PaymentService> paymentServiceProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    this.eventBusProvider = eventBusProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.liveWallpaperServiceProvider = liveWallpaperServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.collectionServiceProvider = collectionServiceProvider;
    this.photoServiceProvider = photoServiceProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.wallpaperRepositoryProvider = wallpaperRepositoryProvider;
  }

  /**
   * All parameters are distinct provider types, so an argument in the wrong position fails to
   * compile.
   */
  public static MembersInjector<WallpaperDetailsActivity> create(
      Provider<Bus> eventBusProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LiveWallpaperService> liveWallpaperServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<CollectionService> collectionServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CacheService> cacheServiceProvider,
      Provider<StatisticsService> statisticsServiceProvider,
      Provider<PaymentService> paymentServiceProvider,
      Provider<BralazoWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    // Each call returns a new injector holding the same provider references.
    return new WallpaperDetailsActivity_MembersInjector(
        eventBusProvider,
        appPreferencesProvider,
        liveWallpaperServiceProvider,
        authServiceProvider,
        collectionServiceProvider,
        photoServiceProvider,
        searchServiceProvider,
        userServiceProvider,
        cacheServiceProvider,
        statisticsServiceProvider,
        paymentServiceProvider,
        wallpaperManagerProvider,
        wallpaperRepositoryProvider);
  }

  @Override
  public void injectMembers(WallpaperDetailsActivity instance) {
    // The null check runs before any field is written, so a null target leaves nothing
    // half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in constructor order, with one get() call each.
    instance.eventBus = eventBusProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.liveWallpaperService = liveWallpaperServiceProvider.get();
    instance.authService = authServiceProvider.get();
    instance.collectionService = collectionServiceProvider.get();
    instance.photoService = photoServiceProvider.get();
    instance.searchService = searchServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.cacheService = cacheServiceProvider.get();
    // This is the service that trackNewWallpaper and logTrackedWallpaper call, so injection must
    // happen before onResume; onCreate does it.
    instance.statisticsService = statisticsServiceProvider.get();
    instance.paymentService = paymentServiceProvider.get();
    instance.wallpaperManager = wallpaperManagerProvider.get();
    // This is the field the activity declares with @Inject.
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
  }

  /**
   * There is no null check here, so a null instance fails with a NullPointerException at the
   * assignment.
   */
  public static void injectWallpaperRepository(
      WallpaperDetailsActivity instance, Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
  }
}
