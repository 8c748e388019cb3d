/*
 * Event carrying the user id of a clicked avatar, stored unchanged.
 */
package com.bralazo.app.ui.events;

public class OnAvatarClick {
    private String userId;

    public OnAvatarClick(String id) {
        this.userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
