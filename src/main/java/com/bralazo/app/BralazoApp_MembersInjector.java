/*
 * Fills a BralazoApp's two dependency fields from providers. injectMembers asks the Bus provider
 * and then the AppPreferences provider for a value and assigns each one to the matching field on
 * the instance. Each of the two static methods sets just one of those fields.
 */
package com.bralazo.app;

import com.bralazo.app.data.AppPreferences;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BralazoApp_MembersInjector implements MembersInjector<BralazoApp> {
  private final Provider<Bus> eventBusProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public BralazoApp_MembersInjector(
      Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.eventBusProvider = eventBusProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<BralazoApp> create(
      Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new BralazoApp_MembersInjector(eventBusProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(BralazoApp instance) {
    // The null check runs first, so no provider is asked for a value when there is no instance to
    // fill.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }

  public static void injectEventBus(BralazoApp instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectAppPreferences(
      BralazoApp instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }
}
