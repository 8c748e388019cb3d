/*
 * Declares the application's single dependency graph: a singleton-scoped Dagger component
 * assembled from AppModule, DataModule and RepositoryModule. Activities, fragments, services,
 * views, dialogs, view models and the application object pass themselves to one of the inject
 * overloads to have their @Inject fields filled from that shared graph. BralazoApp builds the
 * component once in onCreate and injects itself right away.
 */
package com.bralazo.app;

import com.bralazo.app.data.DataModule;
import com.bralazo.app.data.repository.RepositoryModule;
import com.bralazo.app.data.service.impl.AbstractRestService;
import com.bralazo.app.services.BralazoBroadcastReceiver;
import com.bralazo.app.services.BralazoNotificationService;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.collectionChooser.CollectionChooserDialog;
import com.bralazo.app.ui.customViews.LocationDialog;
import com.bralazo.app.ui.customViews.TopicsView;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.ui.main.drawer.NavigationDrawerAdapter;
import com.bralazo.app.ui.onboarding.OnboardingActivity;
import com.bralazo.app.ui.splash.SplashViewModel;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsFragment;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, DataModule.class, RepositoryModule.class})
public interface AppComponent {
    // Dagger picks the overload by the argument's static type, so a subclass passed here gets only
    // the @Inject fields of BaseActivity and its supertypes, not fields it declares itself.
    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(BralazoWallpaperService bralazoWallpaperService);

    // Implemented as a no-op, so calling this leaves the service unchanged.
    void inject(AbstractRestService abstractRestService);

    void inject(BralazoBroadcastReceiver bralazoBroadcastReceiver);

    void inject(CollectionChooserDialog collectionChooserDialog);

    void inject(LocationDialog locationDialog);

    void inject(TopicsView topicsView);

    void inject(WallpaperDetailsActivity wallpaperDetailsActivity);

    void inject(NavigationDrawerAdapter navigationDrawerAdapter);

    void inject(BralazoApp bralazoApp);

    void inject(WallpaperDetailsFragment wallpaperDetailsFragment);

    void inject(WallpaperDetailsHelper wallpaperDetailsHelper);

    void inject(SplashViewModel splashViewModel);

    void inject(MainActivityViewModel mainActivityViewModel);

    void inject(BralazoNotificationService bralazoNotificationService);

    void inject(OnboardingActivity onboardingActivity);
}
