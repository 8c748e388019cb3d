package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MemberProfileShort;

import java.util.List;

/**
 * Same list shape as the members-list event but its own type; the list reference is stored as
 * passed in.
 */
public class OnMembersTopLoaded {

    private List<MemberProfileShort> members;

    public OnMembersTopLoaded(List<MemberProfileShort> members) {
        this.members = members;
    }

    public List<MemberProfileShort> getMembers() {
        return members;
    }
}
