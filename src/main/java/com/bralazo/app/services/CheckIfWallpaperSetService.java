package com.bralazo.app.services;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.Nullable;

import timber.log.Timber;

/**
 * Lets the system choose Bralazo wallpaper service.
 */
public final class CheckIfWallpaperSetService extends IntentService {
    /**
     * The simple class name also names the worker thread that IntentService runs this on.
     */
    private static final String TAG = CheckIfWallpaperSetService.class.getSimpleName();

    public CheckIfWallpaperSetService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Timber.i("onHandleIntent");
        Intent pickWallpaper = new Intent();
        pickWallpaper.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        pickWallpaper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = getPackageName();
        String wallpaperService = BralazoWallpaperService.class.getCanonicalName();
        // The component is this app's BralazoWallpaperService, so the system live wallpaper picker
        // opens with it preselected rather than the full list.
        pickWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, wallpaperService));
        startActivity(pickWallpaper);
    }

}
