/*
 * Mutable holder for photo metadata, a session token and a collection id, filled through setters
 * after the empty constructor; collectionID stays 0 until set.
 */
package com.bralazo.app.data.api.model;

import com.bralazo.app.data.model.PhotoMetadata;

public class CreatePhotoRequest {

    private PhotoMetadata metadata;

    private String token;
    private long collectionID;

    public CreatePhotoRequest() {
    }

    public void setCollectionID(long collectionID) {
        this.collectionID = collectionID;
    }

    public void setMetadata(PhotoMetadata metadata) {
        this.metadata = metadata;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
