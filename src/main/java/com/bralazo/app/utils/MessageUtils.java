/*
 * Shows short user messages as toasts or a simple dialog, and falls back to a default error text
 * when a message string is missing.
 */
package com.bralazo.app.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bralazo.app.R;

public final class MessageUtils {
    /**
     * Time of the last no-internet toast in milliseconds. It is shared by all callers and starts
     * at 0, so the first call always shows.
     */
    private static long lastNoInternetNotification;

    public static void showNoInternetMessage(Context context) {
        long currentTime = System.currentTimeMillis();
        // A call within 5000 ms of the last shown toast is dropped and does not reset the timer.
        if (currentTime-lastNoInternetNotification<5000) return;
        lastNoInternetNotification = currentTime;
        Toast.makeText(context, R.string.error_connection, Toast.LENGTH_LONG).show();
    }

    public static void showPopupMessage(Context context, String message) {
        if (message == null || message.isEmpty()) message = context.getString(R.string.error_default_error);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showPopupMessage(Context context, int messageResId) {
        // Resource id 0 shows nothing.
        if (messageResId == 0) return;
        String message = context.getString(messageResId);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    public static void showHintDialog(Context context, int text){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(text);
        // With a null listener the OK button only closes the dialog.
        dialog.setPositiveButton(R.string.button_ok, null);
        dialog.show();
    }
}
