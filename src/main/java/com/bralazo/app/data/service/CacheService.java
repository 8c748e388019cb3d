/*
 * Declares a cache of live wallpapers with a cursor moved by first, next and previous. Observers
 * of type ObserverChangeWallpaper are added and removed here. Other methods add, replace,
 * validate, remove and count entries, and save persists the cache. Two integer constants, 5 and
 * 25, are shared by every implementer.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.model.LiveWallpaperInfo;

import java.util.List;

public interface CacheService {
    int HISTORY_BUFFER = 5;
    /**
     * Interface fields are implicitly public static final, so implementers and callers read these
     * values directly.
     */
    int MAX_CACHE_SIZE = 25;

    void first();

    void next();

    void previous();

    /**
     * ignoreSettedBefore is passed alongside the time, so the caller decides per call whether to
     * override.
     */
    void setViewDateToWallpaper(String photoLocalUUID, long date, boolean ignoreSettedBefore);

    int getCountViewedWallpapers();

    long getWallpaperChangedTime();

    void addObserver(ObserverChangeWallpaper o);

    void removeObserver(ObserverChangeWallpaper o);

    List<String> getIdsOfAllElements();

    void removeWallpapers(int collectionId);

    void replaceOldest(LiveWallpaperInfo liveWallpaperInfo);

    void clearWallpaperCache();

    boolean isValid(LiveWallpaperInfo liveWallpaperInfo);

    LiveWallpaperInfo getCurrent();

    int getWallpapersCacheSize();

    boolean addLiveWallpaperToCache(LiveWallpaperInfo liveWallpaperInfo, boolean isFirst);

    void save();
}
