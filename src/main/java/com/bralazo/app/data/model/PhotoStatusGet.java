/*
 * Holds the user's allowed and existing counts of photos and collections. MyProfile compares these
 * counts to decide whether more photos or collections can be added.
 */
package com.bralazo.app.data.model;

public class PhotoStatusGet {
    /**
     * Package-private fields with getters only. Outside this package the counts are read-only.
     */
    int allowedCollectionCount;
    int existsCollectionCount;
    int allowedPhotoCount;

    public int getAllowedCollectionCount() {
        return allowedCollectionCount;
    }

    public int getExistsCollectionCount() {
        return existsCollectionCount;
    }

    public int getAllowedPhotoCount() {
        return allowedPhotoCount;
    }

    public int getExistsPhotoCount() {
        return existsPhotoCount;
    }

    int existsPhotoCount;
}
