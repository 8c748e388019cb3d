/*
 * Holds one of the user's own collections, with its name, topic, description, location text,
 * visibility, tags, counts and photos. It is Serializable so it can be passed whole. Tags can be
 * set either as a ready list or as one string that MiscUtils.parseTags turns into a list.
 * getTagsAsString joins them back with ", ".
 */
package com.bralazo.app.data.model;

import android.text.TextUtils;

import com.bralazo.app.utils.MiscUtils;

import java.io.Serializable;
import java.util.List;

public class MyCollection implements Serializable {

    private long
            id;

    private String
            topicName,
            name,
            desc,
            countryToDisplay,
            cityToDisplay;

    private boolean is_public;
    private String random_photo_uuid;
    private boolean isCreatorFollower;

    public boolean isCreatorFollower() {
        return isCreatorFollower;
    }

    public void setCreatorFollower(boolean creatorFollower) {
        isCreatorFollower = creatorFollower;
    }

    private long followersCount;

    public long getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(long followersCount) {
        this.followersCount = followersCount;
    }

    private int photoCount;

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    /**
     * Replaces the whole tag list with whatever MiscUtils.parseTags returns for the given text. No
     * tags are merged with the old list.
     */
    public void setTags(String tags) {
        this.tags = MiscUtils.parseTags(tags);
    }
    /**
     * Stores the given list as it is, including null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    /**
     * Wallpaper entries of this collection. The list holds whatever the caller set and can be
     * null.
     */
    private List<Wallpaper> photosInfo;

    public List<Wallpaper> getPhotosInfo() {
        return photosInfo;
    }

    public void setPhotosInfo(List<Wallpaper> photosInfo) {
        this.photosInfo = photosInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean is_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public String getRandom_photo_uuid() {
        return random_photo_uuid;
    }

    public void setRandom_photo_uuid(String random_photo_uuid) {
        this.random_photo_uuid = random_photo_uuid;
    }

    public String getCountryToDisplay() {
        return countryToDisplay;
    }

    public void setCountryToDisplay(String countryToDisplay) {
        this.countryToDisplay = countryToDisplay;
    }

    public String getCityToDisplay() {
        return cityToDisplay;
    }

    public void setCityToDisplay(String cityToDisplay) {
        this.cityToDisplay = cityToDisplay;
    }

    /**
     * Joins the tags with ", ", so ["sea", "sun"] becomes "sea, sun" and an empty list becomes "".
     * There is no null check, so tags must be set before calling: TextUtils.join fails on a null
     * list.
     */
    public String getTagsAsString() {
        return TextUtils.join(", ", tags);
    }
}
