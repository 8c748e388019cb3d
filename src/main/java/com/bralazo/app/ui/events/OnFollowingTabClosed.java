/*
 * Event with no payload; its type alone signals that the following tab closed.
 */
package com.bralazo.app.ui.events;

public class OnFollowingTabClosed {

    public OnFollowingTabClosed() {
    }

}
