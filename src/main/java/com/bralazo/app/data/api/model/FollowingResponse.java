/*
 * Reply from the following endpoint, splitting what the user follows into member profiles and
 * collections; either list is null if the reply omits its key.
 */
package com.bralazo.app.data.api.model;

import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.MemberProfileShort;

import java.util.List;

public class FollowingResponse {

    private List<MemberProfileShort> followingMembers;
    private List<MemberCollectionShort> followingCollections;

    public List<MemberProfileShort> getFollowingMembers() {
        return followingMembers;
    }

    public List<MemberCollectionShort> getFollowingCollections() {
        return followingCollections;
    }
}
