/*
 * Realm model wrapping one String, so plain strings can be stored as Realm objects, for example
 * inside a RealmList.
 */
package com.bralazo.app.data.model;

import io.realm.RealmObject;

public class RealmString extends RealmObject {

    private String val;

    public RealmString() {
    }

    public RealmString(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
