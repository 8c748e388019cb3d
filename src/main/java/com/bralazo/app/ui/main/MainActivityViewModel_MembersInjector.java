/*
 * Dagger members injector that sets MainActivityViewModel's package-private wallpaperRepository
 * field from a provider. injectMembers rejects a null instance with NullPointerException, while
 * the static injectWallpaperRepository does the same assignment without that check. Every call
 * asks the provider again, so whether instances share one repository depends on how it is bound.
 */
package com.bralazo.app.ui.main;

import com.bralazo.app.data.repository.WallpaperRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityViewModel_MembersInjector
    implements MembersInjector<MainActivityViewModel> {
  private final Provider<WallpaperRepository> wallpaperRepositoryProvider;

  public MainActivityViewModel_MembersInjector(
      Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    this.wallpaperRepositoryProvider = wallpaperRepositoryProvider;
  }

  public static MembersInjector<MainActivityViewModel> create(
      Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    return new MainActivityViewModel_MembersInjector(wallpaperRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivityViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
  }

  public static void injectWallpaperRepository(
      MainActivityViewModel instance, Provider<WallpaperRepository> wallpaperRepositoryProvider) {
    instance.wallpaperRepository = wallpaperRepositoryProvider.get();
  }
}
