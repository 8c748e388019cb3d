/*
 * Reply to following or unfollowing a collection, carrying the id of the collection affected.
 */
package com.bralazo.app.data.api.model;

public class CollectionFollowResponse {

    private long collectionID;

    public CollectionFollowResponse(long collectionID) {
        this.collectionID = collectionID;
    }

    public long getCollectionID() {
        return collectionID;
    }

}
