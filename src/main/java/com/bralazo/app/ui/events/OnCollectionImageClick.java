/*
 * Event carrying the numeric id of a collection whose image was clicked.
 */
package com.bralazo.app.ui.events;

public class OnCollectionImageClick {
    private long collectionId;

    public OnCollectionImageClick(long collectionId) {
        this.collectionId = collectionId;
    }

    public long getCollectionId() {
        return collectionId;
    }
}
