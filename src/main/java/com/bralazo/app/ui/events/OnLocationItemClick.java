/*
 * Event carrying the location string of a clicked location item, set at construction.
 */
package com.bralazo.app.ui.events;

public class OnLocationItemClick {
    private String location;

    public OnLocationItemClick(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
