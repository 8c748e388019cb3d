/*
 * Event carrying a drawer sub-item id, kept as a separate type from top-level items.
 */
package com.bralazo.app.ui.events;

public class OnDrawerSubItemClick {
    private long id;

    public OnDrawerSubItemClick(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
