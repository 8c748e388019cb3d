/*
 * Fragment counterpart of BaseActivity. Its onCreate injects ten service fields from the
 * application's component and creates a Firebase Analytics handle, and showToast keeps at most one
 * of its own toasts showing. Unlike BaseActivity, it has no statistics or payment service and no
 * loading indicator.
 */
package com.bralazo.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BaseFragment extends Fragment {

    @Inject public Bus eventBus;
    @Inject public AppPreferences appPreferences;

    @Inject public LiveWallpaperService liveWallpaperService;
    @Inject public AuthService authService;
    @Inject public CollectionService collectionService;
    @Inject public PhotoService photoService;
    @Inject public SearchService searchService;
    @Inject public UserService userService;
    @Inject public CacheService cacheService;
    @Inject public BralazoWallpaperManager wallpaperManager;

    private Toast toast;

    protected FirebaseAnalytics analytics;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reaches the application component through the attached context. Subclasses must call
        // super.onCreate before reading any injected field.
        BralazoApp.get(getContext()).getAppComponent().inject(this);
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    protected final void showToast(final String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    protected final void showToast(final String message, final int duration) {
        // The previous toast is cancelled first, so a new message replaces it rather than waiting
        // its turn. The duration is passed to Toast unchanged.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), message, duration);
        toast.show();
    }
}
