/*
 * Holds editable metadata for one photo, together with a token and the photo UUID. Every field has
 * a plain getter and setter. Tags are the exception: they can be set from a list or from one
 * string parsed by MiscUtils.parseTags. getTagsAsString joins them back with ", ". The web link is
 * stored and returned exactly as given.
 */
package com.bralazo.app.data.model;

import android.text.TextUtils;

import com.bralazo.app.utils.MiscUtils;

import java.util.List;

public class PhotoMetadata {

    /**
     * Stored and returned without any checks; this object does not validate or use it.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhotoUUID() {
        return photoUUID;
    }

    public void setPhotoUUID(String photoUUID) {
        this.photoUUID = photoUUID;
    }

    public String getCopyRightOwnerName() {
        return copyRightOwnerName;
    }

    public void setCopyRightOwnerName(String copyRightOwnerName) {
        this.copyRightOwnerName = copyRightOwnerName;
    }

    public String getCustomButtonText() {
        return customButtonText;
    }

    public void setCustomButtonText(String customButtonText) {
        this.customButtonText = customButtonText;
    }

    public String getCustomButtonWWWLink() {
        return customButtonWWWLink;
    }

    public void setCustomButtonWWWLink(String customButtonWWWLink) {
        this.customButtonWWWLink = customButtonWWWLink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public void setDownloadable(boolean downloadable) {
        isDownloadable = downloadable;
    }

    public boolean isReceiveContribution() {
        return isReceiveContribution;
    }

    public void setReceiveContribution(boolean receiveContribution) {
        isReceiveContribution = receiveContribution;
    }

    public java.util.List<String> getTags() {
        return tags;
    }

    public void setTags(java.util.List<String> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWwwLink() {
        return wwwLink;
    }

    public void setWwwLink(String wwwLink) {
        this.wwwLink = wwwLink;
    }

    private String photoUUID;
    private String copyRightOwnerName;
    private String customButtonText;

    /**
     * Joins the tags with ", ", so ["city", "night"] becomes "city, night". There is no null
     * check, so tags must be set first, or TextUtils.join fails.
     */
    public String getTagsAsString() {
        return TextUtils.join(", ", tags);
    }

    private String customButtonWWWLink;
    private String desc;
    private boolean isDownloadable;
    private boolean isReceiveContribution;
    private java.util.List<String> tags;
    private String title;
    private String wwwLink;

    /**
     * Replaces the tag list with the list MiscUtils.parseTags builds from the text. The list
     * overload stores its argument unchanged.
     */
    public void setTags(String tags) {
        this.tags = MiscUtils.parseTags(tags);
    }
}
