/*
 * Fills the adapter's event bus field from a provider, so the adapter gets its Bus when the app
 * component injects it. injectMembers rejects a null adapter with a NullPointerException and then
 * reads the provider once per call. injectEventBus makes the same assignment without the null
 * check.
 */
package com.bralazo.app.ui.main.drawer;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerAdapter_MembersInjector implements MembersInjector<NavigationDrawerAdapter> {
  private final Provider<Bus> eventBusProvider;

  public NavigationDrawerAdapter_MembersInjector(Provider<Bus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<NavigationDrawerAdapter> create(Provider<Bus> eventBusProvider) {
    return new NavigationDrawerAdapter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectEventBus(
      NavigationDrawerAdapter instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
