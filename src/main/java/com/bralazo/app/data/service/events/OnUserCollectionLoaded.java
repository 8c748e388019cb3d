package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MyCollection;

/**
 * Wraps one MyCollection, the type CollectionService takes for create and update, held as the
 * given reference.
 */
public class OnUserCollectionLoaded {

    private MyCollection collection;

    public OnUserCollectionLoaded(MyCollection collection) {
        this.collection = collection;
    }

    public MyCollection getCollection() {
        return collection;
    }
}
