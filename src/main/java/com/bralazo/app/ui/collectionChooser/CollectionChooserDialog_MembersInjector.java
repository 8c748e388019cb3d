/*
 * Fills the six injected fields of a CollectionChooserDialog from Dagger providers. Each provider
 * is held in a final field, set once by the constructor or by the static create factory.
 * injectMembers calls get() on every provider and writes the result straight into the dialog's
 * package-private fields, which works because both classes share a package. The static inject
 * methods each set a single field from a provider passed in. Whether get() returns a shared object
 * or a new one depends on how each provider is bound, not on this class.
 */
package com.bralazo.app.ui.collectionChooser;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionChooserDialog_MembersInjector implements MembersInjector<CollectionChooserDialog> {
  /**
   * Private, so only injectMembers reads these providers, one for each field it assigns.
   */
  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LiveWallpaperService> liveWallpaperServiceProvider;

  private final Provider<BralazoWallpaperManager> wallpaperManagerProvider;

  public CollectionChooserDialog_MembersInjector(Provider<PhotoService> photoServiceProvider, Provider<UserService> userServiceProvider, Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider, Provider<LiveWallpaperService> liveWallpaperServiceProvider, Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    this.photoServiceProvider = photoServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.eventBusProvider = eventBusProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.liveWallpaperServiceProvider = liveWallpaperServiceProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<CollectionChooserDialog> create(Provider<PhotoService> photoServiceProvider, Provider<UserService> userServiceProvider, Provider<Bus> eventBusProvider, Provider<AppPreferences> appPreferencesProvider, Provider<LiveWallpaperService> liveWallpaperServiceProvider, Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    return new CollectionChooserDialog_MembersInjector(photoServiceProvider, userServiceProvider, eventBusProvider, appPreferencesProvider, liveWallpaperServiceProvider, wallpaperManagerProvider);
  }

  @Override
  public void injectMembers(CollectionChooserDialog instance) {
    // A null dialog is rejected before any provider is asked for a value, so no provider's get()
    // runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in a fixed order; if a provider throws, the fields after it stay unset.
    instance.photoService = photoServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.liveWallpaperService = liveWallpaperServiceProvider.get();
    instance.wallpaperManager = wallpaperManagerProvider.get();
  }

  /**
   * Sets only photoService; a null instance fails with a NullPointerException at the assignment,
   * without the message used in injectMembers.
   */
  public static void injectPhotoService(CollectionChooserDialog instance, Provider<PhotoService> photoServiceProvider) {
    instance.photoService = photoServiceProvider.get();
  }

  public static void injectUserService(CollectionChooserDialog instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectEventBus(CollectionChooserDialog instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectAppPreferences(CollectionChooserDialog instance, Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferences = appPreferencesProvider.get();
  }

  public static void injectLiveWallpaperService(CollectionChooserDialog instance, Provider<LiveWallpaperService> liveWallpaperServiceProvider) {
    instance.liveWallpaperService = liveWallpaperServiceProvider.get();
  }

  public static void injectWallpaperManager(CollectionChooserDialog instance, Provider<BralazoWallpaperManager> wallpaperManagerProvider) {
    instance.wallpaperManager = wallpaperManagerProvider.get();
  }
}
