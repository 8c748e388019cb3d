/*
 * Base for drawer entries, holding the long id their clicks report.
 */
package com.bralazo.app.ui.main.drawer.model;

public class AbstractDrawerItem {

    long id;

    public AbstractDrawerItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

}
