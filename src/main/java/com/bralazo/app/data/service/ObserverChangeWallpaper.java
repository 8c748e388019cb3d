/*
 * Callback interface whose implementations are passed to CacheService addObserver and
 * removeObserver.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.model.LiveWallpaperInfo;

public interface ObserverChangeWallpaper {
    void onLastWallpaperRemoved();

    void onFirstWallpaperAdded();

    void onWallpaperChanged(LiveWallpaperInfo liveWallpaperInfo);
}
