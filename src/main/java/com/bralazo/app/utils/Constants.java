/*
 * Holds shared integer and string-array constants; the private constructor throws, so the class
 * can never be instantiated.
 */
package com.bralazo.app.utils;

public final class Constants {
    public static final int MAX_PHOTO_ASPECT_RATIO = 5;
    public static final int REQUEST_OPEN_GALLERY = 2;
    public static final int REQUEST_SELECT_AUDIO = 3;
    public static final String[] PRIMARY_PERMISSIONS = new String[0];
    public static final int REQUEST_TAKE_PHOTO = 1;

    private Constants() {
        throw new AssertionError("No instances");
    }
}
