/*
 * Realm entity for one drawing session of a wallpaper, holding its id, begin and end times and a
 * draw count. Unlike the single-time events, it never reads the clock: every value, both times
 * included, comes from the caller.
 */
package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent.
 */
public class WallpaperDrawingEvent extends RealmObject {

    private String wallpaperId;
    private long drawBeginTime;
    private long drawEndTime;
    private int drawCount;

    /**
     * Realm needs this no-argument constructor to create its own instances.
     */
    public WallpaperDrawingEvent() {
    }

    public WallpaperDrawingEvent(String wallpaperId, long drawBeginTime, long drawEndTime, int drawCount) {
        this.wallpaperId = wallpaperId;
        this.drawBeginTime = drawBeginTime;
        this.drawEndTime = drawEndTime;
        this.drawCount = drawCount;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public long getDrawBeginTime() {
        return drawBeginTime;
    }

    public long getDrawEndTime() {
        return drawEndTime;
    }

    public int getDrawCount() {
        return drawCount;
    }
}
