/*
 * Keeps one pending deep link in the default shared preferences, turns an incoming link into an
 * Intent for the wallpaper details screen, and builds collection-follow invite links.
 * setPendingDeepLink and getPendingDeepLink share the PREF_PENDING_DEEP_LINK key: a link stored by
 * one call is returned by the other until it is cleared by passing null. The invite links use the
 * same query keys that getMainActivityDeepLinkIntent reads.
 */
package com.bralazo.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceManager;

import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;

import timber.log.Timber;

public final class DeepLinksUtils {
    public static final String PREF_PENDING_DEEP_LINK = "pref_pending_deep_link";
    public static final String BASE_URL = "https://gallery.example";
    public static final String INVITES_URL = BASE_URL + "/invites";
    public static final String KEY_COLLECTION_ID = "collectionId";
    public static final String KEY_WALLPAPER_ID = "wallpaperId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_IS_QR = "qr";
    public static final String KEY_FOLLOW = "follow";

    private DeepLinksUtils() {
        throw new AssertionError("No instances");
    }

    /**
     * Passing null removes the key, so a later getPendingDeepLink returns null; apply() commits
     * the edit in the background rather than blocking the caller.
     */
    public static void setPendingDeepLink(Context context, @Nullable Uri deepLinkUri) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (deepLinkUri != null) {
            sp.edit().putString(PREF_PENDING_DEEP_LINK, deepLinkUri.toString()).apply();
        } else {
            sp.edit().remove(PREF_PENDING_DEEP_LINK).apply();
        }
    }

    @Nullable
    public static Uri getPendingDeepLink(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the null default, so nothing is parsed and null is returned.
        String deepLinkUriString = sp.getString(PREF_PENDING_DEEP_LINK, null);
        Uri deepLinkUri = null;
        if (deepLinkUriString != null) {
            deepLinkUri = Uri.parse(deepLinkUriString);
        }
        return deepLinkUri;
    }

    /**
     * The result depends only on the wallpaperId query parameter. For example, a link whose query
     * is wallpaperId=abc gives an intent for an item whose id and image id are both "abc", opened
     * with the source "deep_link". A link without that parameter gives null.
     */
    @Nullable
    public static Intent getMainActivityDeepLinkIntent(Context context, Uri deepLink) {
        Timber.i("deepLink=%s", deepLink);
        String collectionId = deepLink.getQueryParameter(KEY_COLLECTION_ID);
        String wallpaperId = deepLink.getQueryParameter(KEY_WALLPAPER_ID);
        String userId = deepLink.getQueryParameter(KEY_USER_ID);
        // These flags are false when the parameter is absent.
        boolean isQrInvite = deepLink.getBooleanQueryParameter(KEY_IS_QR, false);
        boolean autoFollow = deepLink.getBooleanQueryParameter(KEY_FOLLOW, false);

        if (wallpaperId != null) {

            // The item is built from the link alone, so only its id fields are filled in.
            WallpaperItem wallpaper = new WallpaperItem();
            wallpaper.setId(wallpaperId);
            wallpaper.setImageId(wallpaperId);

            return WallpaperDetailsActivity.newIntent(context,wallpaper,"deep_link");
        } else {
            return null;
        }
    }

    /**
     * For example, userId "u1" and collectionId "c9" give an https link on the BASE_URL host with
     * the path invites, matching INVITES_URL, and the query collectionId=c9&userId=u1.
     */
    public static Uri getCollectionFollowDeepLink(String userId, String collectionId) {
        Uri deepLink = new Uri.Builder()
                .scheme("https")
                .authority("gallery.example")
                .path("invites")
                .appendQueryParameter(KEY_COLLECTION_ID, collectionId)
                .appendQueryParameter(KEY_USER_ID, userId)
                .build();
        Timber.i("deepLink=%s", deepLink);
        return deepLink;
    }
}
