/*
 * Event holding the collection a photo is to be added to; the constructor sets it and the getter
 * only reads it.
 */
package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.MyCollection;

public class OnAddPhotoToCollectionClick {
    private MyCollection collection;

    public OnAddPhotoToCollectionClick(MyCollection collection) {
        this.collection = collection;
    }

    public MyCollection getCollection() {
        return collection;
    }
}
