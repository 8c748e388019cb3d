/*
 * Holds a collection's full details from JSON: the collection's own fields, its creator's name and
 * logo, and the wallpapers in it as a list. The follow flag is the only value with a setter, so
 * the screen can change it locally.
 */
package com.bralazo.app.data.model;

import java.util.List;

public class MemberCollectionFull {


    private long id;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreator_uuid() {
        return creator_uuid;
    }

    public boolean isFollower() {
        return isFollower;
    }

    public void setFollower(boolean follower) {
        isFollower = follower;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getCreator_name() {
        return creator_name;
    }

    private String
            name,
            desc,
            creator_uuid;
    private boolean isFollower;
    private int photoCount;

    public String getCreator_logo_uuid() {
        return creator_logo_uuid;
    }

    private String creator_name, creator_logo_uuid;
    /**
     * Stays null unless the source data supplies photos, so callers must check before iterating.
     */
    private List<Wallpaper> photosInfo;


    public List<Wallpaper> getPhotosInfo() {
        return photosInfo;
    }
}
