package com.bralazo.app.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.bralazo.app.R;

public final class FollowUtils {

    /**
     * Tells the user that the last followed collection cannot be unfollowed (the server's 409).
     */
    public static void showUnfollowRestrictionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_unfollow_restriction)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private FollowUtils() {
    }
}
