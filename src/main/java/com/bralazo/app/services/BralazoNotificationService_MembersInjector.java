/*
 * Dagger MembersInjector for the notification service: it holds a single Provider, for the
 * appPreferences field, and assigns a value from it in injectMembers. The service constructor
 * relies on this assignment having happened before it reads appPreferences.
 */
package com.bralazo.app.services;

import com.bralazo.app.data.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BralazoNotificationService_MembersInjector implements MembersInjector<BralazoNotificationService> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public BralazoNotificationService_MembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<BralazoNotificationService> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new BralazoNotificationService_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(BralazoNotificationService instance) {
    // A null instance is rejected with a message before the field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appPreferences = appPreferencesProvider.get();
  }

  /**
   * This static variant sets the same single field without building an injector.
   */
  public static void injectAppPreferences(
      BralazoNotificationService instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }
}
