package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent. date is the time it happened, in ms.
 */
public class OpenInfoEvent extends RealmObject {

    private String wallpaperId;
    private String userId;
    private long date;

    public OpenInfoEvent() {
    }

    public OpenInfoEvent(String wallpaperId, String userId) {
        this.wallpaperId = wallpaperId;
        this.userId = userId;
        this.date = System.currentTimeMillis();
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public String getUserId() {
        return userId;
    }

    public long getDate() {
        return date;
    }
}
