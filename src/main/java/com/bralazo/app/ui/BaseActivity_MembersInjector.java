/*
 * Fills the twelve injected public fields of a BaseActivity, one from each of twelve providers
 * held since construction. injectMembers calls every provider's get() at injection time and
 * assigns the results in a fixed order. Whether an activity shares an instance with other objects
 * therefore depends on how each provider is bound, not on this class. All twelve provider types
 * differ, so a mismatch in the positional arguments between create and the constructor would fail
 * to compile rather than inject the wrong object. Only whole-object injection is offered; there
 * are no per-field helpers.
 */
package com.bralazo.app.ui;

import com.bralazo.app.data.AppPreferences;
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

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are kept instead of their values, so get() is called again for every activity
   * injected through this object.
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

  /**
   * Each argument is stored without a check; a null provider only fails later, when injectMembers
   * calls get() on it.
   */
  public BaseActivity_MembersInjector(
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
      Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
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
  }

  /**
   * Factory that does the same as the constructor but returns the MembersInjector interface type.
   */
  public static MembersInjector<BaseActivity> create(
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
      Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    return new BaseActivity_MembersInjector(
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
        wallpaperManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected before any provider runs, so no get() side effects happen for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If one provider throws, the earlier fields are already set
    // and the later ones keep their old values, leaving the activity partly injected.
    instance.eventBus = eventBusProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.liveWallpaperService = liveWallpaperServiceProvider.get();
    instance.authService = authServiceProvider.get();
    instance.collectionService = collectionServiceProvider.get();
    instance.photoService = photoServiceProvider.get();
    instance.searchService = searchServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.cacheService = cacheServiceProvider.get();
    instance.statisticsService = statisticsServiceProvider.get();
    instance.paymentService = paymentServiceProvider.get();
    // There is one assignment per field and provider. A field added to BaseActivity also needs a
    // stored provider, constructor and create parameters, and a line here.
    instance.wallpaperManager = wallpaperManagerProvider.get();
  }
}
