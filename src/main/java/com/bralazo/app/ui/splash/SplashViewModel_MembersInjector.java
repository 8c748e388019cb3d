/*
 * Fills SplashViewModel's three @Inject fields from Provider instances. injectMembers takes one
 * value from each provider, assigns it to the matching field and rejects a null instance. Each
 * static inject method sets a single field, and create builds the same object the constructor
 * does. Each call asks the provider again, so whether instances are shared depends on the
 * provider's scope.
 */
package com.bralazo.app.ui.splash;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.CollectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<CollectionService> collectionServiceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<BralazoApi> apiProvider;

  public SplashViewModel_MembersInjector(
      Provider<CollectionService> collectionServiceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoApi> apiProvider) {
    this.collectionServiceProvider = collectionServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Static factory that only passes the three providers to the constructor.
   */
  public static MembersInjector<SplashViewModel> create(
      Provider<CollectionService> collectionServiceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BralazoApi> apiProvider) {
    return new SplashViewModel_MembersInjector(
        collectionServiceProvider, appPreferencesProvider, apiProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    if (instance == null) {
      // Fails with an explicit message before any field is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, with one get call on each provider.
    instance.collectionService = collectionServiceProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.api = apiProvider.get();
  }

  /**
   * Sets this one field only, and reads instance directly without the null check that
   * injectMembers performs.
   */
  public static void injectCollectionService(SplashViewModel instance, Provider<CollectionService> collectionServiceProvider) {
    instance.collectionService = collectionServiceProvider.get();
  }

  public static void injectAppPreferences(SplashViewModel instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }

  public static void injectApi(SplashViewModel instance, Provider<BralazoApi> apiProvider) {
    instance.api = apiProvider.get();
  }
}
