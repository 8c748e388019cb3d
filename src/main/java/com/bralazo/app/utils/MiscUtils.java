/*
 * Assorted Android helpers for up navigation, the soft keyboard, unit and screen size conversion,
 * Fresco cache clearing, app restart, location, tag parsing and an hourly wallpaper check alarm.
 * scheduleWallpaperCheckerAlarm and cancelWallpaperCheckerAlarm must build the same broadcast
 * intent with request code 100, because cancel acts only on a matching PendingIntent.
 * getScreenSize also sets the width of the bitmap made by getGradientDrawableForProfile.
 */
package com.bralazo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MiscUtils {

    /**
     * Go up activity to root with FLAG_ACTIVITY_CLEAR_TOP
     */
    public static void goUpToTopActivity(Activity activity) {
        // The activity must declare a parent activity, since NavUtils returns null otherwise.
        // CLEAR_TOP with SINGLE_TOP brings an existing parent instance forward and removes the
        // activities above it, rather than creating a new one.
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(activity, upIntent);
    }

    /**
     * Hide software keyboard on screen
     */
    public static void hideSoftwareKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View supplies the window token so the call still
        // runs.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show software keyboard on screen
     */
    public static void showSoftwareKeyboard(Activity activity, View input) {
        final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both steps run 300 ms later on the input view's queue, and focus is requested before the
        // keyboard is shown for that view.
        input.postDelayed(() -> {
            input.requestFocus();
            imm.showSoftInput(input, 0);
        }, 300);
    }

    /**
     * Convert dp unit to px
     */
    public static float convertDpToPixel(Context ctx, int dp) {
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: at a density of 2.0, 16 dp gives 32 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Get screen (display) dimen which is point consisting of width and height parameter
     */
    public static Point getScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // x is the display width and y its height, in pixels.
        display.getSize(size);
        return size;
    }

    /*
     * Clear in-memory image caches
     */
    public static void clearMemory() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        System.gc();
    }

    /**
     * Unlike clearMemory, this also empties Fresco's disk caches.
     */
    public static void clearAllCache(Context ctx) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        System.gc();
    }

    public static void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The app's launch intent is started together with its declared parent stack as a new set
        // of activities.
        TaskStackBuilder.create(context).addNextIntentWithParentStack(mStartActivity).startActivities();
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager.RunningTaskInfo topTaskInfo = ((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);

        // True when the top activity of the most recent task belongs to another package. The
        // package names are compared without regard to case.
        return !topTaskInfo.topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
    }



    public static Drawable getGradientDrawableForProfile(Context context, float height) {
        // The colours change over the top 40% of the height, then jump at 0.401 to the fourth
        // colour, which holds to the bottom. Example: height 500 gives the change over the top 200
        // px. The bitmap is as wide as the screen, and height is truncated to int.
        Shader gradient = new LinearGradient(0, 0, 0, height, new int[]{0xFF005247, 0xFF368E72, 0xFF5FA582, 0xFFFFFFFF, 0xFFFFFFFF}, new float[]{0, 0.2f, 0.4f, 0.401f, 1}, Shader.TileMode.REPEAT);
        final Paint paint = new Paint();
        paint.setShader(gradient);
        final Bitmap bitmap = Bitmap.createBitmap(getScreenSize(context).x, (int) height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawPaint(paint);
        BitmapDrawable gradientDrawable = new BitmapDrawable(context.getResources(), bitmap);
        return gradientDrawable;
    }

    public static Location getLastLocation(Context context) {
        // Returns null unless fine or coarse location is granted; either one is enough.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // Empty Criteria with enabledOnly true picks any enabled provider. If none is enabled the
        // provider is null and the method returns null, and getLastKnownLocation can also return
        // null.
        String bestProvider = locationManager.getBestProvider(criteria, true);

        if (locationManager != null && bestProvider != null) {
            Location location = locationManager.getLastKnownLocation(bestProvider);

            return location;
        } else {
            return null;
        }
    }

    public static List<String> parseTags(String tagsString) {
        // Splits on a comma or a whitespace run, together with any whitespace around it. It then
        // trims each piece, drops empty pieces and duplicates, and keeps first-seen order.
        // Example: "sky, sea  sky,,sun" splits to sky, sea, sky, an empty piece and sun, and
        // yields [sky, sea, sun]. An empty string gives an empty list.
        String[] separated = TextUtils.split(tagsString, Pattern.compile("\\s*(,|\\s)\\s*"));
        ArrayList<String> tags = new ArrayList<>();

        for(int i=0; i<separated.length; i++)
        {
            separated[i] = separated[i].trim();
            if(!separated[i].isEmpty() && !tags.contains(separated[i])) {
                tags.add(separated[i]);
            }
        }

        return tags;
    }

    public static void scheduleWallpaperCheckerAlarm(Context context) {
        // Cancelling first leaves a single repeating alarm for this intent.
        cancelWallpaperCheckerAlarm(context);

        // first check after one minute, then hourly
        Intent intentAlarm = new Intent("com.bralazo.app.CHECK_IF_WALLPAPER_SET");
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 100, intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device for each delivery, and inexact repeating lets the system
        // shift and batch the deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60000L,
                AlarmManager.INTERVAL_HOUR, pendingAlarm);
    }

    public static void cancelWallpaperCheckerAlarm(Context context) {
        Intent intentAlarm = new Intent("com.bralazo.app.CHECK_IF_WALLPAPER_SET");
        // Uses the same action and request code as scheduleWallpaperCheckerAlarm, because
        // AlarmManager cancels only the matching PendingIntent.
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 100, intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingAlarm);
    }

    public static boolean isBralazoWallpaperSet(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        // getWallpaperInfo is null when a static image is set, so the result is true only for a
        // live wallpaper from this app's package.
        android.app.WallpaperInfo wpInfo = wm.getWallpaperInfo();
        if (wpInfo!=null && wpInfo.getPackageName().equals(context.getPackageName()))
            return true;
        else
            return false;
    }
}
