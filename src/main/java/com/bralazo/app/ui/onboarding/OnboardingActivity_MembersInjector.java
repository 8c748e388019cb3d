/*
 * Dagger member injector for the onboarding activity: it holds a provider of AppPreferences and,
 * on injectMembers, takes a value from it and assigns the activity's appPreferences field.
 */
package com.bralazo.app.ui.onboarding;

import com.bralazo.app.data.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector
    implements MembersInjector<OnboardingActivity> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public OnboardingActivity_MembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new OnboardingActivity_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // A null activity is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appPreferences = appPreferencesProvider.get();
  }

  /**
   * Static form that assigns the same field; unlike injectMembers it does no null check on
   * instance.
   */
  public static void injectAppPreferences(
      OnboardingActivity instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }
}
