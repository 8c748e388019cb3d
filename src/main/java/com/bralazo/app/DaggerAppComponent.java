/*
 * Implements AppComponent by turning each module binding into a shared, lazily created instance
 * and wiring those instances into per-type member injectors. The constructor runs initialize once.
 * It wraps every factory in DoubleCheck, in dependency order: bus, application, preferences, cache
 * and statistics, HTTP client and Gson, API client, domain services, notifications, wallpaper
 * manager, repository. It then creates the injectors, which read from those providers. Each inject
 * method hands its argument to the matching injector. The Builder requires an AppModule and
 * defaults the other two modules.
 */
package com.bralazo.app;

import android.app.Application;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.DataModule;
import com.bralazo.app.data.DataModule_AppPreferencesFactory;
import com.bralazo.app.data.DataModule_AuthServiceFactory;
import com.bralazo.app.data.DataModule_CacheServiceFactory;
import com.bralazo.app.data.DataModule_CollectionServiceFactory;
import com.bralazo.app.data.DataModule_EventBusFactory;
import com.bralazo.app.data.DataModule_BralazoApiServiceFactory;
import com.bralazo.app.data.DataModule_GsonFactory;
import com.bralazo.app.data.DataModule_LiveWallpaperServiceFactory;
import com.bralazo.app.data.DataModule_OkHttpClientFactory;
import com.bralazo.app.data.DataModule_PaymentServiceFactory;
import com.bralazo.app.data.DataModule_PhotoServiceFactory;
import com.bralazo.app.data.DataModule_ProvideUserServiceFactory;
import com.bralazo.app.data.DataModule_SearchServiceFactory;
import com.bralazo.app.data.DataModule_StatisticsServiceFactory;
import com.bralazo.app.data.DataModule_WallpaperManagerFactory;
import com.bralazo.app.data.DataModule_WallpaperNotificationFactory;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.repository.RepositoryModule;
import com.bralazo.app.data.repository.RepositoryModule_WallpaperRepositoryFactory;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PaymentService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.data.service.impl.AbstractRestService;
import com.bralazo.app.services.BralazoBroadcastReceiver;
import com.bralazo.app.services.BralazoBroadcastReceiver_MembersInjector;
import com.bralazo.app.services.BralazoNotificationService;
import com.bralazo.app.services.BralazoNotificationService_MembersInjector;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.services.BralazoWallpaperService_MembersInjector;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.BaseActivity_MembersInjector;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.BaseFragment_MembersInjector;
import com.bralazo.app.ui.collectionChooser.CollectionChooserDialog;
import com.bralazo.app.ui.collectionChooser.CollectionChooserDialog_MembersInjector;
import com.bralazo.app.ui.customViews.LocationDialog;
import com.bralazo.app.ui.customViews.LocationDialog_MembersInjector;
import com.bralazo.app.ui.customViews.TopicsView;
import com.bralazo.app.ui.customViews.TopicsView_MembersInjector;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.ui.main.MainActivityViewModel_MembersInjector;
import com.bralazo.app.ui.main.drawer.NavigationDrawerAdapter;
import com.bralazo.app.ui.main.drawer.NavigationDrawerAdapter_MembersInjector;
import com.bralazo.app.ui.onboarding.OnboardingActivity;
import com.bralazo.app.ui.onboarding.OnboardingActivity_MembersInjector;
import com.bralazo.app.ui.splash.SplashViewModel;
import com.bralazo.app.ui.splash.SplashViewModel_MembersInjector;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity_MembersInjector;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsFragment;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsFragment_MembersInjector;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsHelper;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsHelper_MembersInjector;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {

  /**
   * Every Provider field is assigned a DoubleCheck wrapper. Each one therefore creates its object
   * on the first get() and returns that same instance for the life of this component. All injected
   * targets share one bus, one preferences object, one API client and so on.
   */
  private Provider<Application> applicationProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<Bus> eventBusProvider;
  private Provider<BralazoWallpaperManager> wallpaperManagerProvider;
  private Provider<LiveWallpaperService> liveWallpaperServiceProvider;
  private Provider<AuthService> authServiceProvider;
  private Provider<CollectionService> collectionServiceProvider;
  private Provider<PhotoService> photoServiceProvider;
  private Provider<SearchService> searchServiceProvider;
  private Provider<UserService> provideUserServiceProvider;
  private Provider<CacheService> cacheServiceProvider;
  private Provider<StatisticsService> statisticsServiceProvider;
  private Provider<PaymentService> paymentServiceProvider;
  private Provider<BralazoApi> bralazoApiServiceProvider;
  /**
   * Member injectors are not cached per target. Each injectMembers call writes the target's fields
   * again from the shared providers, so injecting twice gives the same singleton instances.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BralazoWallpaperService> bralazoWallpaperServiceMembersInjector;
  private MembersInjector<BralazoBroadcastReceiver> bralazoBroadcastReceiverMembersInjector;
  private MembersInjector<CollectionChooserDialog> collectionChooserDialogMembersInjector;
  private MembersInjector<LocationDialog> locationDialogMembersInjector;
  private MembersInjector<TopicsView> topicsViewMembersInjector;
  private Provider<WallpaperRepository> wallpaperRepositoryProvider;
  private MembersInjector<WallpaperDetailsActivity> wallpaperDetailsActivityMembersInjector;
  private MembersInjector<NavigationDrawerAdapter> navigationDrawerAdapterMembersInjector;
  private MembersInjector<BralazoApp> bralazoAppMembersInjector;
  private MembersInjector<WallpaperDetailsFragment> wallpaperDetailsFragmentMembersInjector;
  private MembersInjector<WallpaperDetailsHelper> wallpaperDetailsHelperMembersInjector;
  private MembersInjector<SplashViewModel> splashViewModelMembersInjector;
  private MembersInjector<MainActivityViewModel> mainActivityViewModelMembersInjector;
  private MembersInjector<BralazoNotificationService> bralazoNotificationServiceMembersInjector;
  /**
   * Holds instances made by DataModule's notification factory. It is separate from
   * bralazoNotificationServiceMembersInjector above, which is only used when inject is called with
   * such a service.
   */
  private Provider<BralazoNotificationService> wallpaperNotificationProvider;
  private MembersInjector<OnboardingActivity> onboardingActivityMembersInjector;
  private Provider<Gson> gsonProvider;
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Reachable only through Builder.build, which guarantees all three module fields are non-null
   * before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters. Each create call reads the provider fields at that moment,
   * so passing a field that is assigned further down would capture null. For example,
   * liveWallpaperServiceProvider receives cacheServiceProvider, statisticsServiceProvider and
   * bralazoApiServiceProvider, which are all assigned earlier. Moving it above the cache
   * assignment would hand its factory a null cache provider. DoubleCheck defers construction, so
   * no service object is created while this method runs.
   */
  private void initialize(final Builder builder) {

    // The bus factory takes only the module, so it has no provider dependencies and can come
    // first.
    this.eventBusProvider =
        DoubleCheck.provider(DataModule_EventBusFactory.create(builder.dataModule));

    // The Application comes from the AppModule the Builder insists on. Almost every binding below
    // depends on it.
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ApplicationFactory.create(builder.appModule));

    // Preferences need the application, so they follow it. Cache and statistics then need both.
    this.appPreferencesProvider =
        DoubleCheck.provider(
            DataModule_AppPreferencesFactory.create(
                builder.dataModule, applicationProvider));

    this.cacheServiceProvider =
        DoubleCheck.provider(
            DataModule_CacheServiceFactory.create(
                builder.dataModule, applicationProvider, appPreferencesProvider));

    this.statisticsServiceProvider =
        DoubleCheck.provider(
            DataModule_StatisticsServiceFactory.create(
                builder.dataModule, applicationProvider, appPreferencesProvider));

    // The HTTP client and Gson are both needed by the API client below. Both must be assigned
    // before it.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            DataModule_OkHttpClientFactory.create(builder.dataModule, applicationProvider));

    this.gsonProvider = DoubleCheck.provider(DataModule_GsonFactory.create(builder.dataModule));

    this.bralazoApiServiceProvider =
        DoubleCheck.provider(
            DataModule_BralazoApiServiceFactory.create(
                builder.dataModule, okHttpClientProvider, gsonProvider));

    // The live wallpaper service takes six dependencies: application, preferences, bus, cache,
    // statistics and API client. That makes it the widest consumer among the services.
    this.liveWallpaperServiceProvider =
        DoubleCheck.provider(
            DataModule_LiveWallpaperServiceFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                eventBusProvider,
                cacheServiceProvider,
                statisticsServiceProvider,
                bralazoApiServiceProvider));

    // Auth, search and user services share the same four dependencies: application, preferences,
    // bus and API client. Collection also takes cache.
    this.authServiceProvider =
        DoubleCheck.provider(
            DataModule_AuthServiceFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                eventBusProvider,
                bralazoApiServiceProvider));

    this.collectionServiceProvider =
        DoubleCheck.provider(
            DataModule_CollectionServiceFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                eventBusProvider,
                cacheServiceProvider,
                bralazoApiServiceProvider));

    // Photo and payment services get no API client provider, only application, preferences and
    // bus.
    this.photoServiceProvider =
        DoubleCheck.provider(
            DataModule_PhotoServiceFactory.create(
                builder.dataModule, applicationProvider, appPreferencesProvider, eventBusProvider));

    this.searchServiceProvider =
        DoubleCheck.provider(
            DataModule_SearchServiceFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                eventBusProvider,
                bralazoApiServiceProvider));

    this.provideUserServiceProvider =
        DoubleCheck.provider(
            DataModule_ProvideUserServiceFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                eventBusProvider,
                bralazoApiServiceProvider));

    this.paymentServiceProvider =
        DoubleCheck.provider(
            DataModule_PaymentServiceFactory.create(
                builder.dataModule, applicationProvider, appPreferencesProvider, eventBusProvider));

    // The notification binding depends on application and cache. It must be assigned before the
    // wallpaper manager, which consumes it.
    this.wallpaperNotificationProvider =
        DoubleCheck.provider(
            DataModule_WallpaperNotificationFactory.create(
                builder.dataModule, applicationProvider, cacheServiceProvider));

    // The manager combines preferences, cache, notifications and the live wallpaper service.
    // Changing any of those bindings therefore affects wallpaper management everywhere it is
    // injected.
    this.wallpaperManagerProvider =
        DoubleCheck.provider(
            DataModule_WallpaperManagerFactory.create(
                builder.dataModule,
                applicationProvider,
                appPreferencesProvider,
                cacheServiceProvider,
                wallpaperNotificationProvider,
                liveWallpaperServiceProvider));

    // Arguments are positional and must match the order of the injector's create parameters.
    // BaseActivity receives twelve providers: the bus, preferences, all nine domain services and
    // the wallpaper manager.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            eventBusProvider,
            appPreferencesProvider,
            liveWallpaperServiceProvider,
            authServiceProvider,
            collectionServiceProvider,
            photoServiceProvider,
            searchServiceProvider,
            provideUserServiceProvider,
            cacheServiceProvider,
            statisticsServiceProvider,
            paymentServiceProvider,
            wallpaperManagerProvider);

    // BaseFragment receives ten providers. It gets the same set as BaseActivity minus statistics
    // and payment.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            eventBusProvider,
            appPreferencesProvider,
            liveWallpaperServiceProvider,
            authServiceProvider,
            collectionServiceProvider,
            photoServiceProvider,
            searchServiceProvider,
            provideUserServiceProvider,
            cacheServiceProvider,
            wallpaperManagerProvider);

    // The wallpaper service receives preferences, manager, cache and statistics, but no bus.
    this.bralazoWallpaperServiceMembersInjector =
        BralazoWallpaperService_MembersInjector.create(
            appPreferencesProvider,
            wallpaperManagerProvider,
            cacheServiceProvider,
            statisticsServiceProvider);

    // The receiver is the only target besides the manager that gets the notification provider
    // directly.
    this.bralazoBroadcastReceiverMembersInjector =
        BralazoBroadcastReceiver_MembersInjector.create(
            cacheServiceProvider,
            statisticsServiceProvider,
            wallpaperManagerProvider,
            appPreferencesProvider,
            wallpaperNotificationProvider);

    this.collectionChooserDialogMembersInjector =
        CollectionChooserDialog_MembersInjector.create(
            photoServiceProvider,
            provideUserServiceProvider,
            eventBusProvider,
            appPreferencesProvider,
            liveWallpaperServiceProvider,
            wallpaperManagerProvider);

    // The location dialog gets only search and bus. The topics view below gets only bus and
    // preferences.
    this.locationDialogMembersInjector =
        LocationDialog_MembersInjector.create(searchServiceProvider, eventBusProvider);

    this.topicsViewMembersInjector =
        TopicsView_MembersInjector.create(eventBusProvider, appPreferencesProvider);

    // The repository uses the API client and preferences. It is assigned before the two injectors
    // that consume it, WallpaperDetailsActivity and MainActivityViewModel.
    this.wallpaperRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_WallpaperRepositoryFactory.create(
                builder.repositoryModule, bralazoApiServiceProvider, appPreferencesProvider));

    // Same twelve providers as BaseActivity, plus the wallpaper repository as a thirteenth.
    this.wallpaperDetailsActivityMembersInjector =
        WallpaperDetailsActivity_MembersInjector.create(
            eventBusProvider,
            appPreferencesProvider,
            liveWallpaperServiceProvider,
            authServiceProvider,
            collectionServiceProvider,
            photoServiceProvider,
            searchServiceProvider,
            provideUserServiceProvider,
            cacheServiceProvider,
            statisticsServiceProvider,
            paymentServiceProvider,
            wallpaperManagerProvider,
            wallpaperRepositoryProvider);

    this.navigationDrawerAdapterMembersInjector =
        NavigationDrawerAdapter_MembersInjector.create(eventBusProvider);

    // Fills BralazoApp's two @Inject fields, eventBus and appPreferences, from the same singletons
    // every other target sees.
    this.bralazoAppMembersInjector =
        BralazoApp_MembersInjector.create(eventBusProvider, appPreferencesProvider);

    // The details fragment draws on repository, statistics, photo, user and cache providers.
    this.wallpaperDetailsFragmentMembersInjector =
        WallpaperDetailsFragment_MembersInjector.create(
            wallpaperRepositoryProvider,
            statisticsServiceProvider,
            photoServiceProvider,
            provideUserServiceProvider,
            cacheServiceProvider);

    this.wallpaperDetailsHelperMembersInjector =
        WallpaperDetailsHelper_MembersInjector.create(statisticsServiceProvider);

    // The splash view model gets collection service, preferences and the API client directly.
    this.splashViewModelMembersInjector =
        SplashViewModel_MembersInjector.create(
            collectionServiceProvider, appPreferencesProvider, bralazoApiServiceProvider);

    // The main view model receives only the repository.
    this.mainActivityViewModelMembersInjector =
        MainActivityViewModel_MembersInjector.create(wallpaperRepositoryProvider);

    this.bralazoNotificationServiceMembersInjector =
        BralazoNotificationService_MembersInjector.create(appPreferencesProvider);

    this.onboardingActivityMembersInjector =
        OnboardingActivity_MembersInjector.create(appPreferencesProvider);
  }

  /**
   * Each inject method only forwards to the injector built in initialize. Any member injection
   * behaviour, including for subclasses, comes from that injector.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BralazoWallpaperService bralazoWallpaperService) {
    bralazoWallpaperServiceMembersInjector.injectMembers(bralazoWallpaperService);
  }

  @Override
  public void inject(AbstractRestService abstractRestService) {
    // The noOp injector is used here, so the service's fields are left untouched and no provider
    // is read.
    MembersInjectors.<AbstractRestService>noOp().injectMembers(abstractRestService);
  }

  @Override
  public void inject(BralazoBroadcastReceiver bralazoBroadcastReceiver) {
    bralazoBroadcastReceiverMembersInjector.injectMembers(bralazoBroadcastReceiver);
  }

  @Override
  public void inject(CollectionChooserDialog collectionChooserDialog) {
    collectionChooserDialogMembersInjector.injectMembers(collectionChooserDialog);
  }

  @Override
  public void inject(LocationDialog locationDialog) {
    locationDialogMembersInjector.injectMembers(locationDialog);
  }

  @Override
  public void inject(TopicsView topicsView) {
    topicsViewMembersInjector.injectMembers(topicsView);
  }

  @Override
  public void inject(WallpaperDetailsActivity wallpaperDetailsActivity) {
    wallpaperDetailsActivityMembersInjector.injectMembers(wallpaperDetailsActivity);
  }

  @Override
  public void inject(NavigationDrawerAdapter navigationDrawerAdapter) {
    navigationDrawerAdapterMembersInjector.injectMembers(navigationDrawerAdapter);
  }

  /**
   * Called from BralazoApp.onCreate immediately after build, which is when the application's bus
   * and preferences fields are set.
   */
  @Override
  public void inject(BralazoApp bralazoApp) {
    bralazoAppMembersInjector.injectMembers(bralazoApp);
  }

  @Override
  public void inject(WallpaperDetailsFragment wallpaperDetailsFragment) {
    wallpaperDetailsFragmentMembersInjector.injectMembers(wallpaperDetailsFragment);
  }

  @Override
  public void inject(WallpaperDetailsHelper wallpaperDetailsHelper) {
    wallpaperDetailsHelperMembersInjector.injectMembers(wallpaperDetailsHelper);
  }

  @Override
  public void inject(SplashViewModel splashViewModel) {
    splashViewModelMembersInjector.injectMembers(splashViewModel);
  }

  @Override
  public void inject(MainActivityViewModel mainActivityViewModel) {
    mainActivityViewModelMembersInjector.injectMembers(mainActivityViewModel);
  }

  @Override
  public void inject(BralazoNotificationService bralazoNotificationService) {
    bralazoNotificationServiceMembersInjector.injectMembers(bralazoNotificationService);
  }

  @Override
  public void inject(OnboardingActivity onboardingActivity) {
    onboardingActivityMembersInjector.injectMembers(onboardingActivity);
  }

  /**
   * Collects modules before construction. Each setter may be called again to replace an earlier
   * module.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private RepositoryModule repositoryModule;

    private Builder() {}

    /**
     * DataModule and RepositoryModule have no-argument constructors and are created when absent.
     * AppModule has no default, so building without it throws IllegalStateException naming the
     * class. BralazoApp passes a DataModule explicitly, but omitting it would produce an
     * equivalent default.
     */
    public AppComponent build() {
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull rejects a null module immediately with a NullPointerException, rather than
     * failing later in build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * Optional; when left unset, build supplies a new RepositoryModule.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }
}
