/*
 * Holds the compact form of a collection for list views. It has the id, name, photo count, creator
 * name and logo, and four separate photo UUIDs for a preview grid. Apart from the follow flag,
 * which has a setter so the UI can change it locally, every value is only read. toString prints
 * all fields for debugging.
 */
package com.bralazo.app.data.model;

public class MemberCollectionShort {
    /**
     collection id
     collection name
     is UUID follow this collection
     UUID random photos
     list count
     creator UUID
     creator display name
     creator logo UUID
     */
    private int   id;

    public int getId() {
        return id;
    }

    public int getCountPhotos() {
        return countPhotos;
    }

    /**
     * Number of photos in the collection. It is a separate value from the four preview UUIDs, so
     * it can be larger than four.
     */
    private int countPhotos;
    /**
     * Follow state for the current user. setFollow changes only this local copy.
     */
    private boolean isFollow;

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getCreatorUUID() {
        return creatorUUID;
    }

    public String getName() {
        return name;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorLogoUUID() {
        return creatorLogoUUID;
    }

    /**
     * The four preview UUIDs are separate fields rather than a list. Any of them can be null when
     * the source gives fewer photos.
     */
    public String getRandomPhotoUUID1() {
        return randomPhotoUUID1;
    }

    public String getRandomPhotoUUID2() {
        return randomPhotoUUID2;
    }

    public String getRandomPhotoUUID3() {
        return randomPhotoUUID3;
    }

    public String getRandomPhotoUUID4() {
        return randomPhotoUUID4;
    }

    private String name;
    private String creatorUUID;
    private String creatorName;
    private String creatorLogoUUID;
    private String randomPhotoUUID1;
    private String randomPhotoUUID2;
    private String randomPhotoUUID3;
    private String randomPhotoUUID4;

    /**
     * Lists every field in declaration-like order for logging.
     */
    @Override
    public String toString() {
        return "MemberCollectionShort{" +
                "id=" + id +
                ", countPhotos=" + countPhotos +
                ", isFollow=" + isFollow +
                ", name='" + name + '\'' +
                ", creatorUUID='" + creatorUUID + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", creatorLogoUUID='" + creatorLogoUUID + '\'' +
                ", randomPhotoUUID1='" + randomPhotoUUID1 + '\'' +
                ", randomPhotoUUID2='" + randomPhotoUUID2 + '\'' +
                ", randomPhotoUUID3='" + randomPhotoUUID3 + '\'' +
                ", randomPhotoUUID4='" + randomPhotoUUID4 + '\'' +
                '}';
    }
}
