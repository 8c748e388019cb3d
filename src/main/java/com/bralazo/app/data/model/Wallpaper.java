/*
 * Serializable wallpaper record holding photo and creator identifiers, a title, a creator name,
 * and three flags about the current user's relation to the photo. Only isUserHasPhoto can change
 * after creation, through its setter; every other field is read-only.
 */
package com.bralazo.app.data.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    private String photo_uuid;
    private String photo_title;
    private String creator_name;
    private String creator_uuid;
    private String creator_logo_uuid;

    private boolean isUserOwner;
    private boolean isUserHasPhoto;
    private boolean isInMasterCollection;

    public String getPhoto_uuid() {
        return photo_uuid;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public String getCreator_logo_uuid() {
        return creator_logo_uuid;
    }

    public String getCreator_uuid() {
        return creator_uuid;
    }

    public String getPhoto_title() {
        return photo_title;
    }

    public boolean isUserHasPhoto() {
        return isUserHasPhoto;
    }

    public boolean isUserOwner() {
        return isUserOwner;
    }

    /**
     * The only mutator: it lets callers mark whether the user now has this photo without
     * rebuilding the object.
     */
    public void setUserHasPhoto(boolean isUserHasPhoto) {
        this.isUserHasPhoto = isUserHasPhoto;
    }

    public boolean isInMasterCollection() {
        return isInMasterCollection;
    }

    /**
     * Prints all eight fields, for logging and debugging.
     */
    @Override
    public String toString() {
        return "Wallpaper{" +
                "photo_uuid='" + photo_uuid + '\'' +
                ", creator_name='" + creator_name + '\'' +
                ", creator_uuid='" + creator_uuid + '\'' +
                ", creator_logo_uuid='" + creator_logo_uuid + '\'' +
                ", photo_title='" + photo_title + '\'' +
                ", isUserOwner=" + isUserOwner +
                ", isUserHasPhoto=" + isUserHasPhoto +
                ", isInMasterCollection=" + isInMasterCollection +
                '}';
    }
}
