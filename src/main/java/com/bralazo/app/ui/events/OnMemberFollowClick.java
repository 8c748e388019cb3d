/*
 * Event pairing a member's string id with a follow flag. Both values are fixed by the constructor
 * and exposed only through getters.
 */
package com.bralazo.app.ui.events;

public class OnMemberFollowClick {
    private String memberId;
    private boolean follow;

    public OnMemberFollowClick(String memberId, boolean follow) {
        this.memberId = memberId;
        this.follow = follow;
    }

    public String getMemberId() {
        return memberId;
    }

    public boolean isFollow() {
        return follow;
    }
}
