package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent. date is the time it happened, in ms.
 */
public class DownloadEvent extends RealmObject {

    private String wallpaperId;
    private long date;

    public DownloadEvent() {
    }

    public DownloadEvent(String wallpaperId) {
        this.wallpaperId = wallpaperId;
        this.date = System.currentTimeMillis();
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public long getDate() {
        return date;
    }
}
