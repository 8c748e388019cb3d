package com.bralazo.app.data.entity;

import io.realm.RealmObject;

/**
 * One statistics event, kept in Realm until it is sent. date is the time it happened, in ms.
 */
public class CustomButtonClickEvent extends RealmObject {

    private String buttonName;
    private long date;

    public CustomButtonClickEvent() {
    }

    public CustomButtonClickEvent(String buttonName) {
        this.buttonName = buttonName;
        this.date = System.currentTimeMillis();
    }

    public String getButtonName() {
        return buttonName;
    }

    public long getDate() {
        return date;
    }
}
