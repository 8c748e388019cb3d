/*
 * Onboarding screen that offers to set the app's live wallpaper. It logs a shown step when it
 * opens. On the button it logs a clicked step to both UserEvents and Firebase, then opens the
 * system screen for this app's wallpaper service.
 */
package com.bralazo.app.ui;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;

import com.bralazo.app.R;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.services.UserEvents;

import timber.log.Timber;

public final class SetWallpaperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);

        SwitchCompat mSwitch = findViewById(R.id.setwallpaper_show);
        // The switch is checked when alert notifications are off; the listener stores the inverse
        // of its state.
        mSwitch.setChecked(!appPreferences.isShowAlertNotification());
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                appPreferences.setShowAlertNotification(!isChecked));

        final Button ok = findViewById(R.id.setwallpaper_ok);
        ok.setOnClickListener(v -> {
            try {
                UserEvents.regEvent("set_wallpaper_button_clicked");
                Bundle params = new Bundle();
                params.putString("step", "set_wallpaper_button_clicked");
                analytics.logEvent("onboarding", params);
                Intent setWallpaper = new Intent();
                setWallpaper.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                setWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getPackageName(), BralazoWallpaperService.class.getCanonicalName()));
                startActivity(setWallpaper);
                // finish runs only if startActivity succeeded. When no activity handles the direct
                // request, the catch opens the general live wallpaper chooser and this screen
                // stays open.
                finish();
            } catch (ActivityNotFoundException e) {
                Timber.w(e, e.getMessage());
                startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            }
        });
        // This step is logged on every onCreate, including when the activity is recreated after a
        // rotation.
        Bundle params = new Bundle();
        params.putString("step", "set_wallpaper_showed");
        analytics.logEvent("onboarding", params);
    }
}
