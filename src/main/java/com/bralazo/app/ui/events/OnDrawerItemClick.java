/*
 * Event carrying the id of the clicked drawer item, set once.
 */
package com.bralazo.app.ui.events;

public class OnDrawerItemClick {
    private long id;

    public OnDrawerItemClick(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
