/*
 * Holds the short member record used in lists: name, logo, UUID, collection count, top-member flag
 * and follow state. Only the follow state can be changed, through setFollow, so the UI can update
 * it in place.
 */
package com.bralazo.app.data.model;

public class MemberProfileShort {
    private boolean isFollow;

    private boolean isTopMember;

    public String getMemberDisplayName() {
        return memberDisplayName;
    }

    public String getMemberLogoUUID() {
        return memberLogoUUID;
    }
    public String getMemberUUID() {
        return memberUUID;
    }
    public int getCollectionCount() {
        return collectionCount;
    }
    public boolean isTopMember() {
        return isTopMember;
    }

    private String
                memberDisplayName;

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Updates only this object's flag; nothing else is notified of the change.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    private String memberLogoUUID;
    private String memberUUID;
    private int collectionCount;
}
