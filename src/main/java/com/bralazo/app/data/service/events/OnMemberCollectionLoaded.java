package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MemberCollectionFull;

/**
 * Wraps one MemberCollectionFull, set only at construction, unlike the short entries carried by
 * the list events.
 */
public class OnMemberCollectionLoaded {

    private MemberCollectionFull collection;

    public OnMemberCollectionLoaded(MemberCollectionFull collection) {
        this.collection = collection;
    }

    public MemberCollectionFull getCollection() {
        return collection;
    }
}
