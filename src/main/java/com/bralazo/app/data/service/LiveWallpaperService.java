/*
 * Declares three deprecated operations, in a deprecated interface: a download-progress query, an
 * Observable lookup and statistics sending.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.model.LiveWallpaperInfo;

import io.reactivex.Observable;

@Deprecated
public interface LiveWallpaperService {

    @Deprecated
    boolean isDownloadInProgress();

    @Deprecated
    Observable<LiveWallpaperInfo> getLiveWallpaperInfo(String liveWallpaperId);

    @Deprecated
    void sendStatistics();
}
