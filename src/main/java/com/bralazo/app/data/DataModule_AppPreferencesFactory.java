/*
 * Dagger factory that produces AppPreferences by passing the Application from its provider to
 * DataModule.appPreferences.
 */
package com.bralazo.app.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_AppPreferencesFactory implements Factory<AppPreferences> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  public DataModule_AppPreferencesFactory(
      DataModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    // Each get() calls the module method again and keeps nothing itself; a null result becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.appPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences> create(
      DataModule module, Provider<Application> contextProvider) {
    return new DataModule_AppPreferencesFactory(module, contextProvider);
  }
}
