/*
 * Event with no payload; its type alone signals that the following tab opened.
 */
package com.bralazo.app.ui.events;

public class OnFollowingTabOpened {

    public OnFollowingTabOpened() {
    }

}
