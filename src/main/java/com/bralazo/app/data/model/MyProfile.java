/*
 * Holds the signed-in user's own profile as parsed by Gson. Several JSON keys differ from the
 * field names and are mapped with @SerializedName. Setters return this, so a profile can be built
 * in one chained expression. The profile carries the user's collections, tags, rating, payment
 * plan and a PhotoStatusGet. The two limit checks compare the existing photo and collection counts
 * in PhotoStatusGet against the allowed counts.
 */
package com.bralazo.app.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MyProfile {

    /**
     * JSON key "is_fb_active" is mapped to activeFb, which isActiveFb and setActiveFb read and
     * write.
     */
    @SerializedName("is_fb_active")
    private boolean activeFb;
    @SerializedName("userLogoUUID")
    private String avatarUUID;
    @SerializedName("fbURL")
    private String facebookURL;
    @SerializedName("instagrammURL")
    private String instagramURL;

    public String getFacebookURL() {
        return facebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.facebookURL = facebookURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public void setInstagramURL(String instagramURL) {
        this.instagramURL = instagramURL;
    }

    /**
     * Gson reads this from the uppercase key "UUID".
     */
    @SerializedName("UUID")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    @SerializedName("display_name")
    private String displayName;
    @SerializedName("codeWord")
    private String codeWord;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("follower_counts")
    private long followerCounts;

    /**
     * Returns this, so calls like new MyProfile().setUuid(u).setDisplayName(n) can be chained.
     */
    public MyProfile setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public MyProfile setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String getCodeWord() {
        return codeWord;
    }

    public MyProfile setCodeWord(String codeWord) {
        this.codeWord = codeWord;
        return this;
    }

    public MyProfile setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public MyProfile setActiveFb(boolean activeFb) {
        this.activeFb = activeFb;
        return this;
    }

    public long getFollowerCounts() {
        return followerCounts;
    }

    public MyProfile setFollowerCounts(long followerCounts) {
        this.followerCounts = followerCounts;
        return this;
    }

    public MyProfile setDescription(String description) {
        this.description = description;
        return this;
    }

    public MyProfile setAvatarUUID(String avatarUUID) {
        this.avatarUUID = avatarUUID;
        return this;
    }

    public MyProfile setFollowForOthers(boolean followForOthers) {
        isFollowForOthers = followForOthers;
        return this;
    }

    public MyProfile setRating(double rating) {
        this.rating = rating;
        return this;
    }

    @SerializedName("description")
    private String description;
    /**
     * Has no SerializedName, so Gson matches it on the field name isFollowForOthers itself.
     */
    private boolean isFollowForOthers;

    public String getDisplayName() {
        return displayName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the same followerCounts field as getFollowerCounts.
     */
    public long getFollowers() {
        return followerCounts;
    }

    /**
     * Returns the same codeWord field as getCodeWord.
     */
    public String getCodeword() {
        return codeWord;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUUID() {
        return avatarUUID;
    }

    public boolean isFollowForOthers() {
        return isFollowForOthers;
    }

    public java.util.List<MyCollection> getCollections() {
        return collections;
    }

    public boolean isActiveFb() {
        return activeFb;
    }

    private java.util.List<MyCollection> collections;
    /**
     * Created up front, so getPaymentPlan returns an object even before any data is set.
     */
    private Plan paymentPlan = new Plan();
    private double rating;
    private java.util.List<String> tags;

    public Plan getPaymentPlan() {
        return paymentPlan;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Created up front, so the limit checks can run on a newly built profile. A fresh instance has
     * all counts at 0, and both checks then return false, because 0 < 0 is false.
     */
    private PhotoStatusGet photoStatusGet = new PhotoStatusGet();

    /**
     * Unlike the collection and metadata classes, this returns null instead of failing when no
     * tags are set. ["a", "b"] gives "a, b".
     */
    public String getTagsAsString() {
        return tags != null ? TextUtils.join(", ", tags) : null;
    }

    public PhotoStatusGet getPhotoStatusGet() {
        return photoStatusGet;
    }

    /**
     * Uses strict less-than, so reaching the limit counts as not below it. With 4 existing and 5
     * allowed photos it returns true; with 5 of 5 it returns false.
     */
    public boolean isBelowPhotoLimit() {
        return photoStatusGet.getExistsPhotoCount() < photoStatusGet.getAllowedPhotoCount();
    }

    /**
     * Follows the same rule for collections: 2 existing against 3 allowed gives true, and 3
     * against 3 gives false.
     */
    public boolean isBelowCollectionLimit() {
        return photoStatusGet.getExistsCollectionCount() < photoStatusGet.getAllowedCollectionCount();
    }
}
