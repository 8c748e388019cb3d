/*
 * Supplies a PhotoService from DataModule.photoService, feeding it the Application, AppPreferences
 * and event Bus taken from separate providers. Construction, whether direct or through create,
 * does no lookups. Each get call resolves all three providers again and invokes the module afresh,
 * keeping nothing between calls.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.service.PhotoService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_PhotoServiceFactory implements Factory<PhotoService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  public DataModule_PhotoServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public PhotoService get() {
    // Context, preferences and bus are fetched in that order before the module runs. A null
    // PhotoService is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.photoService(contextProvider.get(), appPreferencesProvider.get(), eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PhotoService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider) {
    return new DataModule_PhotoServiceFactory(module, contextProvider, appPreferencesProvider, eventBusProvider);
  }
}
