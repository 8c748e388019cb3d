/*
 * Fills the eventBus and appPreferences fields of a TopicsView from two Dagger providers, asking
 * each provider for a value on every injection. Callers build one with create and call
 * injectMembers, or set a single field with the static helpers.
 */
package com.bralazo.app.ui.customViews;

import com.bralazo.app.data.AppPreferences;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicsView_MembersInjector implements MembersInjector<TopicsView> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  public TopicsView_MembersInjector(
      Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.eventBusProvider = eventBusProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<TopicsView> create(
      Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new TopicsView_MembersInjector(eventBusProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(TopicsView instance) {
    // A null view fails with NullPointerException before any provider is asked for a value;
    // eventBus is set before appPreferences.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }

  /**
   * The single-field helpers ask the provider afresh on each call and do not check the instance
   * for null.
   */
  public static void injectEventBus(TopicsView instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectAppPreferences(TopicsView instance,
      Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }
}
