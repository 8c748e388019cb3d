/*
 * Fills the searchService and eventBus fields of a LocationDialog from two Dagger providers,
 * asking each provider for a value on every injection. Callers build one through create and call
 * injectMembers, or set a single field with the static helpers.
 */
package com.bralazo.app.ui.customViews;

import com.bralazo.app.data.service.SearchService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationDialog_MembersInjector implements MembersInjector<LocationDialog> {
  private final Provider<SearchService> searchServiceProvider;

  private final Provider<Bus> eventBusProvider;

  public LocationDialog_MembersInjector(
      Provider<SearchService> searchServiceProvider, Provider<Bus> eventBusProvider) {
    this.searchServiceProvider = searchServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<LocationDialog> create(
      Provider<SearchService> searchServiceProvider, Provider<Bus> eventBusProvider) {
    return new LocationDialog_MembersInjector(searchServiceProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(LocationDialog instance) {
    // A null dialog fails fast with NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchService = searchServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do no null check on the instance.
   */
  public static void injectSearchService(LocationDialog instance,
      Provider<SearchService> searchServiceProvider) {
    instance.searchService = searchServiceProvider.get();
  }

  public static void injectEventBus(LocationDialog instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
