package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent. date is the time it happened, in ms.
 */
public class PlayAudioEvent extends RealmObject {

    private String audioFileName;
    private long date;

    public PlayAudioEvent() {
    }

    public PlayAudioEvent(String audioFileName) {
        this.audioFileName = audioFileName;
        this.date = System.currentTimeMillis();
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public long getDate() {
        return date;
    }
}
