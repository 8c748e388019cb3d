package com.bralazo.app.ui.collection;

/**
 * Int values for the open-mode extra sent to CollectionActivity.
 */
public abstract class CollectionOpenMode {

    public static final int OPEN_COLLECTION = 0;
    public static final int CREATE_COLLECTION = 1;
}
