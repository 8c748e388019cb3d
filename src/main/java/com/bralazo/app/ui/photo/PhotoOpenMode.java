/*
 * Three int constants, 0 to 2, for opening, creating or importing a photo.
 */
package com.bralazo.app.ui.photo;

public class PhotoOpenMode {
    public static final int OPEN_PHOTO = 0;
    public static final int CREATE_PHOTO = 1;
    public static final int IMPORT_PHOTO = 2;
}
