/*
 * Event pairing a collection id with a follow flag. Both values are fixed by the constructor and
 * exposed only through getters.
 */
package com.bralazo.app.ui.events;

public class OnCollectionFollowClick {
    private long collectionId;
    private boolean follow;

    public OnCollectionFollowClick(long collectionId, boolean follow) {
        this.collectionId = collectionId;
        this.follow = follow;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public boolean isFollow() {
        return follow;
    }
}
