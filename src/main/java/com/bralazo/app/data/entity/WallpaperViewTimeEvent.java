/*
 * Realm entity for one viewing span of a wallpaper, holding its id and the start and end times the
 * caller passes in.
 */
package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent.
 */
public class WallpaperViewTimeEvent extends RealmObject {

    private String wallpaperId;
    private long startTime;
    private long endTime;

    /**
     * Realm needs this no-argument constructor to create its own instances.
     */
    public WallpaperViewTimeEvent() {
    }

    public WallpaperViewTimeEvent(String wallpaperId, long startTime, long endTime) {
        this.wallpaperId = wallpaperId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
