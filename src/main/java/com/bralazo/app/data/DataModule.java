/*
 * Tells Dagger how to build the app's shared data-layer objects. Each provider is marked
 * @Singleton, so one instance serves the whole component. The Gson instance is tuned for Realm
 * models and feeds the Retrofit converter, and the OkHttp client feeds Retrofit too. The resulting
 * BralazoApi is passed into the REST service implementations together with AppPreferences, the
 * event bus and the local cache and statistics services. Dagger works out the build order from
 * method parameters, so the cache service is built before the collection, live wallpaper and
 * notification providers that take it.
 */
package com.bralazo.app.data;

import android.app.Application;

import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.model.RealmString;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PaymentService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.data.service.impl.RestAuthServiceImpl;
import com.bralazo.app.data.service.impl.RestCollectionServiceImpl;
import com.bralazo.app.data.service.impl.RestLiveWallpaperImpl;
import com.bralazo.app.data.service.impl.RestPaymentServiceImpl;
import com.bralazo.app.data.service.impl.RestPhotoServiceImpl;
import com.bralazo.app.data.service.impl.RestSearchServiceImpl;
import com.bralazo.app.data.service.impl.RestUserServiceImpl;
import com.bralazo.app.data.service.local.LocalCacheService;
import com.bralazo.app.data.service.local.LocalStatisticsService;
import com.bralazo.app.data.service.tools.CustomButtonClickEventSerializer;
import com.bralazo.app.data.service.tools.DownloadEventSerializer;
import com.bralazo.app.data.service.tools.FacebookClickEventSerializer;
import com.bralazo.app.data.service.tools.InstagramClickEventSerializer;
import com.bralazo.app.data.service.tools.OpenInfoEventSerializer;
import com.bralazo.app.data.service.tools.OpenWWWLinkEventSerializer;
import com.bralazo.app.data.service.tools.PlayAudioEventSerializer;
import com.bralazo.app.data.service.tools.SharingEventSerializer;
import com.bralazo.app.data.service.tools.WallpaperDrawingEventSerializer;
import com.bralazo.app.data.service.tools.WallpaperViewTimeEventSerializer;
import com.bralazo.app.services.BralazoNotificationService;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Provides;

import io.realm.CustomButtonClickEventRealmProxy;
import io.realm.DownloadEventRealmProxy;
import io.realm.FacebookClickEventRealmProxy;
import io.realm.InstagramClickEventRealmProxy;
import io.realm.OpenInfoEventRealmProxy;
import io.realm.OpenWWWLinkEventRealmProxy;
import io.realm.PlayAudioEventRealmProxy;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SharingEventRealmProxy;
import io.realm.WallpaperDrawingEventRealmProxy;
import io.realm.WallpaperViewTimeEventRealmProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class DataModule {

    /**
     * Used for the connect, read and write timeouts alike, so any one phase of a request may wait
     * up to 50 seconds.
     */
    private static final int CONNECTION_TIMEOUT_SECONDS = 50;

    @Provides
    @Singleton
    Bus eventBus() {
        // ThreadEnforcer.ANY lets Otto accept register and post calls from any thread instead of
        // only the main one, and handlers then run on the posting thread.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides
    @Singleton
    Gson gson() {
        // serializeNulls makes null fields appear as JSON null instead of being dropped. The event
        // serializers are registered for the Realm proxy classes because registerTypeAdapter
        // matches the exact runtime type, and objects read from Realm are proxy subclasses of the
        // model classes.
        return new GsonBuilder().serializeNulls()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips any field declared on RealmObject itself, so only a model's own
                        // fields are written when serializing.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded; only the field rule above applies.
                        return false;
                    }
                })
                .registerTypeAdapter(
                        new TypeToken<RealmList<RealmString>>() {
                        }.getType(),
                        new TypeAdapter<RealmList<RealmString>>() {
                            @Override
                            public void write(JsonWriter out, RealmList<RealmString> value) throws IOException {
                            }

                            @Override
                            public RealmList<RealmString> read(JsonReader in) throws IOException {
                                // Expects a JSON array of strings and wraps each one in a
                                // RealmString, so ["a","b"] becomes a RealmList of two items in
                                // the same order; a value that is not an array makes beginArray
                                // throw.
                                RealmList<RealmString> list = new RealmList<>();
                                in.beginArray();
                                while (in.hasNext()) {
                                    list.add(new RealmString(in.nextString()));
                                }
                                in.endArray();
                                return list;
                            }
                        })
                .registerTypeAdapter(CustomButtonClickEventRealmProxy.class, new CustomButtonClickEventSerializer())
                .registerTypeAdapter(DownloadEventRealmProxy.class, new DownloadEventSerializer())
                .registerTypeAdapter(FacebookClickEventRealmProxy.class, new FacebookClickEventSerializer())
                .registerTypeAdapter(InstagramClickEventRealmProxy.class, new InstagramClickEventSerializer())
                .registerTypeAdapter(OpenInfoEventRealmProxy.class, new OpenInfoEventSerializer())
                .registerTypeAdapter(OpenWWWLinkEventRealmProxy.class, new OpenWWWLinkEventSerializer())
                .registerTypeAdapter(PlayAudioEventRealmProxy.class, new PlayAudioEventSerializer())
                .registerTypeAdapter(SharingEventRealmProxy.class, new SharingEventSerializer())
                .registerTypeAdapter(WallpaperDrawingEventRealmProxy.class, new WallpaperDrawingEventSerializer())
                .registerTypeAdapter(WallpaperViewTimeEventRealmProxy.class, new WallpaperViewTimeEventSerializer())
                .create();
    }

    @Provides
    @Singleton
    OkHttpClient okHttpClient(Application application) {
        // Level NONE makes this interceptor log nothing, so logging is off while the interceptor
        // stays in the chain.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Chuck records HTTP traffic inside the app for inspection, and it needs the Application
        // to store and show the captured calls.
        ChuckInterceptor chuckInterceptor = new ChuckInterceptor(application);

        // Both are application interceptors and run in the order they were added, logging first
        // and Chuck second, around each call.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(chuckInterceptor)
                .connectTimeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    BralazoApi bralazoApiService(OkHttpClient okHttpClient, Gson gson) {
        // Retrofit parses bodies with the module's Gson, so the RealmString adapter and the event
        // serializers apply to API traffic. The RxJava2 adapter lets BralazoApi methods return Rx
        // types. Relative endpoint paths resolve against the base URL, which has to end with a
        // slash.
        return new Retrofit.Builder()
                .baseUrl("http://app.service.example/webservice/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BralazoApi.class);
    }

    @Provides
    @Singleton
    AppPreferences appPreferences(Application application) {
        // Built from the Application rather than an activity, so the single shared instance holds
        // only the application context.
        return new AppPreferences(application);
    }

    @Provides
    @Singleton
    LiveWallpaperService liveWallpaperService(Application application,
                                              AppPreferences appPreferences,
                                              Bus eventBus,
                                              CacheService cacheService,
                                              StatisticsService statisticsService,
                                              BralazoApi bralazoApi) {
        // Depends on the cache and statistics services, so Dagger builds those singletons first
        // and shares them with the other services that take them.
        return new RestLiveWallpaperImpl(application, appPreferences, eventBus, cacheService, statisticsService, bralazoApi);
    }

    @Provides
    @Singleton
    AuthService authService(Application application,
                            AppPreferences appPreferences,
                            Bus eventBus,
                            BralazoApi bralazoApi) {
        return new RestAuthServiceImpl(application, appPreferences, eventBus, bralazoApi);
    }

    @Provides
    @Singleton
    CollectionService collectionService(Application application,
                                        AppPreferences appPreferences,
                                        Bus eventBus,
                                        CacheService cacheService,
                                        BralazoApi bralazoApi) {
        return new RestCollectionServiceImpl(application, appPreferences, eventBus, cacheService, bralazoApi);
    }

    @Provides
    @Singleton
    PhotoService photoService(Application application,
                              AppPreferences appPreferences,
                              Bus eventBus) {
        // Receives no BralazoApi, unlike the auth, collection, search, user and live wallpaper
        // services.
        return new RestPhotoServiceImpl(application, appPreferences, eventBus);
    }

    @Provides
    @Singleton
    SearchService searchService(Application application,
                                AppPreferences appPreferences,
                                Bus eventBus, BralazoApi bralazoApi) {
        return new RestSearchServiceImpl(application, appPreferences, eventBus, bralazoApi);
    }

    @Provides
    @Singleton
    UserService provideUserService(Application application,
                                   AppPreferences appPreferences,
                                   Bus eventBus, BralazoApi bralazoApi) {
        return new RestUserServiceImpl(application, appPreferences, eventBus, bralazoApi);
    }

    @Provides
    @Singleton
    CacheService cacheService(Application application,
                              AppPreferences appPreferences) {
        // Takes only the Application and preferences, so services that need the cache can get it
        // without depending on the network providers.
        return new LocalCacheService(application, appPreferences);
    }

    @Provides
    @Singleton
    StatisticsService statisticsService(Application application,
                                        AppPreferences appPreferences) {
        return new LocalStatisticsService(application, appPreferences);
    }

    @Provides
    @Singleton
    PaymentService paymentService(Application application,
                                  AppPreferences appPreferences,
                                  Bus eventBus) {
        return new RestPaymentServiceImpl(application, appPreferences, eventBus);
    }

    @Provides
    @Singleton
    BralazoNotificationService wallpaperNotification(Application application,
                                                   CacheService cacheService) {
        // The notification service is added as an observer of the cache service before it is
        // returned, so the singleton is subscribed when Dagger first builds it.
        BralazoNotificationService bralazoNotificationService = new BralazoNotificationService(application);
        cacheService.addObserver(bralazoNotificationService);
        return bralazoNotificationService;
    }

    @Provides
    @Singleton
    BralazoWallpaperManager wallpaperManager(Application application,
                                           AppPreferences appPreferences,
                                           CacheService cacheService,
                                           BralazoNotificationService bralazoNotificationService,
                                           LiveWallpaperService liveWallpaperService) {
        // Asking for the notification service here triggers its provider, and with it the
        // cache-observer registration, if it has not been built yet.
        return new BralazoWallpaperManager(application, appPreferences, cacheService, bralazoNotificationService, liveWallpaperService);
    }
}
