package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.MemberProfileShort;

import java.util.List;

/**
 * Pairs two lists, followed members and followed collections, both stored by reference from the
 * constructor and exposed through getters. Either list is null if null is passed, since the
 * constructor does no checks.
 */
public class OnFollowingLoaded {

    private List<MemberProfileShort> followingMembers;
    private List<MemberCollectionShort> followingCollections;

    public OnFollowingLoaded(List<MemberProfileShort> followingMembers, List<MemberCollectionShort> followingCollections) {
        this.followingMembers = followingMembers;
        this.followingCollections = followingCollections;
    }

    public List<MemberProfileShort> getFollowingMembers() {
        return followingMembers;
    }

    public List<MemberCollectionShort> getFollowingCollections() {
        return followingCollections;
    }
}
