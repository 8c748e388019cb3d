/*
 * Dagger module that supplies a WallpaperRepository built from the API client and app preferences.
 */
package com.bralazo.app.data.repository;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepositoryModule {

    @Provides
    @Singleton
    WallpaperRepository wallpaperRepository(BralazoApi api, AppPreferences preferences) {
        return new WallpaperRepository(api, preferences);
    }

}
