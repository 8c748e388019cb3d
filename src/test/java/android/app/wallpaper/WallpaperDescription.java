package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * methods: on sdk 35 it is missing, and the shadow (every WallpaperManager call) fails to load.
 */
public final class WallpaperDescription {
}
