package com.bralazo.app.data.service.events;

/**
 * Carries a member id and its new follow state; unlike the collection counterpart it has no
 * setters, so both stay fixed.
 */
public class OnMemberFollowChanged {

    private boolean isFollowing;
    private String memberId;

    public OnMemberFollowChanged(String memberId, boolean isFollowing) {
        this.memberId = memberId;
        this.isFollowing = isFollowing;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public String getMemberId() {
        return memberId;
    }
}
