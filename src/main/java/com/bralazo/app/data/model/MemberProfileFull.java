/*
 * Holds another member's full profile: display name, logo, social links, description, follow state
 * and a list of that member's short collections. Only the two social URLs have setters, so all
 * other values are fixed once the object is filled.
 */
package com.bralazo.app.data.model;

import java.util.List;

public class MemberProfileFull {
    private boolean isFollow;
    private String memberDisplayName;
    private String memberLogoUUID;
    private String fbURL;
    private String instagrammURL;

    public void setFbURL(String fbURL) {
        this.fbURL = fbURL;
    }

    public String getInstagrammURL() {
        return instagrammURL;
    }

    public void setInstagrammURL(String instagrammURL) {
        this.instagrammURL = instagrammURL;
    }

    public String getMemberDisplayName() {
        return memberDisplayName;
    }

    public String getMemberLogoUUID() {
        return memberLogoUUID;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Returns the field named desc. The getter name and the field name differ, so match on the
     * field name for JSON keys.
     */
    public String getDescription() {
        return desc;
    }

    public String getFbURL() {
        return fbURL;
    }

    private int collectionCount;

    public List<MemberCollectionShort> getCollections() {
        return collections;
    }

    /**
     * Can be null when the source supplies no collections.
     */
    private List<MemberCollectionShort> collections;
    private String desc;
}
