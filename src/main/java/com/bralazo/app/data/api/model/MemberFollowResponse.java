/*
 * Reply to following or unfollowing a member, carrying that member's id.
 */
package com.bralazo.app.data.api.model;

public class MemberFollowResponse {

    private String memberUUID;

    public MemberFollowResponse(String memberUUID) {
        this.memberUUID = memberUUID;
    }

    public String getMemberUUID() {
        return memberUUID;
    }
}
