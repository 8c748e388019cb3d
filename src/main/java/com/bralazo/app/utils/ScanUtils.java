/*
 * URL constants for QR links. The wallpaper and collection URLs add a path segment ending in a
 * slash to BASE_URL.
 */
package com.bralazo.app.utils;

public final class ScanUtils {

    private ScanUtils() {
        throw new AssertionError("No instances");
    }

    public static final String BASE_URL = "https://www.wallpaper-app.example/qr/";
    public static final String WALLPAPER_URL = BASE_URL+"wallpapers/";
    public static final String COLLECTION_URL = BASE_URL+"collections/";
}
