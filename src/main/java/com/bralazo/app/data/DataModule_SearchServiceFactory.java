/*
 * Supplies a SearchService through DataModule.searchService from four provider-backed inputs:
 * Application, AppPreferences, event Bus and BralazoApi. The constructor and create store the
 * module and providers without using them. Each get repeats the four lookups and the module call,
 * so this class shares no state between calls beyond those stored references.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.SearchService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_SearchServiceFactory implements Factory<SearchService> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<BralazoApi> apiProvider;

  public DataModule_SearchServiceFactory(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<BralazoApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SearchService get() {
    // Arguments resolve in order (context, preferences, bus, api), and a throwing provider skips
    // both the later lookups and the module call. A null SearchService from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.searchService(contextProvider.get(), appPreferencesProvider.get(), eventBusProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchService> create(DataModule module,
      Provider<Application> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Bus> eventBusProvider,
      Provider<BralazoApi> apiProvider) {
    return new DataModule_SearchServiceFactory(module, contextProvider, appPreferencesProvider, eventBusProvider, apiProvider);
  }
}
