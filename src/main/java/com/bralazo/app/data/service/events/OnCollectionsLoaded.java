package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MemberCollectionShort;

import java.util.List;

/**
 * Holds a list of MemberCollectionShort items; the constructor keeps the caller's list itself, so
 * later changes to it show through getCollections.
 */
public class OnCollectionsLoaded {

    private List<MemberCollectionShort> collections;

    public OnCollectionsLoaded(List<MemberCollectionShort> collections) {
        this.collections = collections;
    }

    public List<MemberCollectionShort> getCollections() {
        return collections;
    }
}
