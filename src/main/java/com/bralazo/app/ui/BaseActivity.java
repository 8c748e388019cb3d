/*
 * Base activity whose onCreate fills the injected service fields from the application's component,
 * then creates a Firebase Analytics handle and a LoadingIndicator. Subclasses must call
 * super.onCreate before using any of these fields, since they are null until then. showMessage
 * keeps at most one toast of its own on screen.
 */
package com.bralazo.app.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PaymentService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BaseActivity extends AppCompatActivity {

    @Inject public Bus eventBus;
    @Inject public AppPreferences appPreferences;

    @Inject public LiveWallpaperService liveWallpaperService;
    @Inject public AuthService authService;
    @Inject public CollectionService collectionService;
    @Inject public PhotoService photoService;
    @Inject public SearchService searchService;
    @Inject public UserService userService;
    @Inject public CacheService cacheService;
    @Inject public StatisticsService statisticsService;
    @Inject public PaymentService paymentService;
    @Inject public BralazoWallpaperManager wallpaperManager;

    protected FirebaseAnalytics analytics;

    private Toast toast;

    public LoadingIndicator loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so the fields are ready for subclass code
        // that follows but not during the super call itself.
        BralazoApp.get(this).getAppComponent().inject(this);
        analytics = FirebaseAnalytics.getInstance(this);
        loadingIndicator = new LoadingIndicator(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks for a garbage collection each time the activity stops; the runtime is free to
        // ignore the request.
        System.gc();
    }

    protected void showMessage(final String message) {
        // Cancelling the last toast first means rapid calls replace the message instead of
        // queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
