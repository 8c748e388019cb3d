package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.PhotoMetadata;

/**
 * Wraps one PhotoMetadata, assigned once in the constructor; the getter returns that same object.
 */
public class OnPhotoMetadataLoaded {

    private PhotoMetadata photoMetadata;

    public OnPhotoMetadataLoaded(PhotoMetadata photoMetadata) {
        this.photoMetadata = photoMetadata;
    }

    public PhotoMetadata getPhotoMetadata() {
        return photoMetadata;
    }
}
