/*
 * Event with no payload; its type alone signals the request to create a collection.
 */
package com.bralazo.app.ui.events;

public class OnCreateNewCollectionClick {

    public OnCreateNewCollectionClick() {
    }

}
