/*
 * Dagger factory that builds a WallpaperRepository on request. It pulls the API client and
 * preferences from their providers and passes them to RepositoryModule.wallpaperRepository.
 */
package com.bralazo.app.data.repository;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_WallpaperRepositoryFactory implements Factory<WallpaperRepository> {
    private final RepositoryModule module;

    private final Provider<BralazoApi> apiProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public RepositoryModule_WallpaperRepositoryFactory(
        RepositoryModule module,
        Provider<BralazoApi> apiProvider,
        Provider<AppPreferences> appPreferencesProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Each call fetches dependencies from the providers and calls the module again, and this
     * factory does no caching itself. A null result throws instead of being returned.
     */
    @Override
    public WallpaperRepository get() {
        return Preconditions.checkNotNull(
            module.wallpaperRepository(apiProvider.get(), appPreferencesProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static Factory<WallpaperRepository> create(
        RepositoryModule module,
        Provider<BralazoApi> apiProvider,
        Provider<AppPreferences> appPreferencesProvider) {
        return new RepositoryModule_WallpaperRepositoryFactory(module, apiProvider, appPreferencesProvider);
    }
}
