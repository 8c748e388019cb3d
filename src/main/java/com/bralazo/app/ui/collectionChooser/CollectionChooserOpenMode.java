package com.bralazo.app.ui.collectionChooser;

/**
 * Holds int values for the dialog's openMode. ADD_PHOTO equals an unset int field.
 */
public abstract class CollectionChooserOpenMode {
    // Add photo to collection
    public static final int ADD_PHOTO = 0;
    // Select collection for further use
    public static final int SELECT_COLLECTION = 1;
}
