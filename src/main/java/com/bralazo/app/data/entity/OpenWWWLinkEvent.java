package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent. date is the time it happened, in ms.
 */
public class OpenWWWLinkEvent extends RealmObject {

    private String wwwLink;
    private long date;

    public OpenWWWLinkEvent() {
    }

    public OpenWWWLinkEvent(String wwwLink) {
        this.wwwLink = wwwLink;
        this.date = System.currentTimeMillis();
    }

    public String getWwwLink() {
        return wwwLink;
    }

    public long getDate() {
        return date;
    }
}
