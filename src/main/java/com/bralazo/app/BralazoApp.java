/*
 * Sets up the application process and owns the dependency graph for the rest of the app. Inside
 * the LeakCanary analysis process it does nothing. Otherwise it starts, in order: crash reporting,
 * analytics, the rating prompt, the Realm database, the Dagger graph, the Fresco image pipeline
 * and the Facebook SDK. Other code reaches the graph through get(context) and getAppComponent.
 */
package com.bralazo.app;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.DataModule;
import com.bralazo.app.utils.ImageUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.otto.Bus;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Inject;

public final class BralazoApp extends MultiDexApplication {

  @Inject protected AppPreferences appPreferences;
  @Inject protected Bus eventBus;

  private AppComponent appComponent;

  /**
   * Casts the application context, so it throws ClassCastException if the process's application is
   * not a BralazoApp.
   */
  public static BralazoApp get(Context context) {
    return (BralazoApp) context.getApplicationContext();
  }

  public AppComponent getAppComponent() {
    return appComponent;
  }

  @Deprecated
  public Bus getEventBus() {
    return eventBus;
  }

  @Deprecated
  public AppPreferences getAppPreferences() {
    return appPreferences;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The heap-analysis process runs this same onCreate. Returning here leaves appComponent and
    // both injected fields null in that process.
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return;
    }

    final Crashlytics crashlyticsKit = new Crashlytics();
    Fabric.with(this, crashlyticsKit);
    FirebaseAnalytics.getInstance(this)
        .setUserProperty("instalation_id", FirebaseInstanceId.getInstance().getId());

    // prompt for a rating after 7 launches or 30 days
    RateThisApp.init(new RateThisApp.Config(7, 30));

    Realm.init(this);
    // deleteRealmIfMigrationNeeded discards the local file instead of migrating when the stored
    // schema differs from version 2. Compaction runs at startup, before the config becomes the
    // default, so no Realm instance holds the file open.
    RealmConfiguration config =
        new RealmConfiguration.Builder()
            .name("bralazo.realm")
            .schemaVersion(2)
            .deleteRealmIfMigrationNeeded()
            .build();
    Realm.compactRealm(config);
    Realm.setDefaultConfiguration(config);

    final AppModule appModule = new AppModule(this);
    final DataModule dataModule = new DataModule();
    // The graph must be built and injected before anything calls getAppComponent, getEventBus or
    // getAppPreferences. Until inject returns, both @Inject fields are null.
    appComponent =
        DaggerAppComponent.builder().appModule(appModule).dataModule(dataModule).build();
    appComponent.inject(this);

    final ImagePipelineConfig.Builder frescoConfig = ImagePipelineConfig.newBuilder(this);
    // Downsampling is turned off only on API 19 exactly. Every other level enables it.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      frescoConfig.setDownsampleEnabled(false);
    } else {
      frescoConfig.setDownsampleEnabled(true);
    }

    // Decoded and encoded caches get identical ImageUtils limits. Each supplier builds a new
    // MemoryCacheParams whenever Fresco asks.
    frescoConfig.setBitmapMemoryCacheParamsSupplier(
        () ->
            new MemoryCacheParams(
                ImageUtils.MAX_IMAGE_CACHE_SIZE,
                ImageUtils.MAX_IMAGE_CACHE_COUNT,
                ImageUtils.MAX_IMAGE_EVICTION_CACHE_SIZE,
                ImageUtils.MAX_IMAGE_EVICTION_CACHE_COUNT,
                ImageUtils.MAX_IMAGE_CACHE_SIZE_PER_IMAGE));
    frescoConfig.setEncodedMemoryCacheParamsSupplier(
        () ->
            new MemoryCacheParams(
                ImageUtils.MAX_IMAGE_CACHE_SIZE,
                ImageUtils.MAX_IMAGE_CACHE_COUNT,
                ImageUtils.MAX_IMAGE_EVICTION_CACHE_SIZE,
                ImageUtils.MAX_IMAGE_EVICTION_CACHE_COUNT,
                ImageUtils.MAX_IMAGE_CACHE_SIZE_PER_IMAGE));
    Fresco.initialize(this, frescoConfig.build());

    FacebookSdk.sdkInitialize(getApplicationContext());
    AppEventsLogger.activateApp(this);
  }
}
