/*
 * Wraps the app's default SharedPreferences with typed getters and setters for the auth token,
 * startup flags, profile, topics, display settings and two counters. Keys are either fixed
 * constants or string resources read through the stored context. Composite values such as the
 * profile and the topic list are stored as Gson JSON strings. Some setters write with apply, which
 * returns before the disk write, and others use commit, which writes synchronously. The
 * skipped-download counter and the wallpaper index are bounded by multiples of BACK_STACK_SIZE.
 */
package com.bralazo.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MyProfile;
import com.bralazo.app.data.model.Topic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppPreferences {

    /**
     * Drives both bounds below: the skipped-download count stops at 10 * 1.5 = 15, and the
     * wallpaper index cycles through 0 to 10 * 2.5 - 1 = 24.
     */
    private static final int BACK_STACK_SIZE = 10;

    private static final String AUTH_TOKEN = "auth_token";

    private static final String FIRST_LAUNCH = "first_launch";

    private static final String SKIPPED_DOWNLOADS = "skipped_downloads";

    private static final String PROFILE = "profile";

    private static final String TOPICS = "topics";

    private static final String SHOW_ALERT_NOTIFICATION = "show_alert_notification";

    private static final String CURRENT_WALLPAPER_INDEX = "current_wallpaper";

    private static final String PREF_ONBOARDING_SHOWN = "onboarding_shown";

    private static final String PREF_STARTUP_FINISHED = "startup_finished";

    private static final String PREF_LOCATION_PERMISSION_ASKED = "location_permission_asked";

    private static final String PREF_FIRST_LAUNCH_TIME = "first_launch_time";


    /**
     * Kept so that settings whose keys are string resources can resolve the key name on each read
     * or write.
     */
    private Context context;
    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public String getAuthToken() {
        return sharedPreferences.getString(AUTH_TOKEN, "");
    }

    public void setAuthToken(String authToken) {
        sharedPreferences.edit().putString(AUTH_TOKEN, authToken).apply();
    }

    public boolean isOnboardingShown() {
        return sharedPreferences.getBoolean(PREF_ONBOARDING_SHOWN, false);
    }

    public void markOnboardingShown() {
        sharedPreferences.edit().putBoolean(PREF_ONBOARDING_SHOWN, true).apply();
    }

    public boolean isStartupFinished() {
        return sharedPreferences.getBoolean(PREF_STARTUP_FINISHED, false);
    }

    public void markStartupFinished() {
        sharedPreferences.edit().putBoolean(PREF_STARTUP_FINISHED, true).apply();
    }

    public boolean isLocationPermissionAsked() {
        return sharedPreferences.getBoolean(PREF_LOCATION_PERMISSION_ASKED, false);
    }

    public void markLocationPermissionAsked() {
        sharedPreferences.edit().putBoolean(PREF_LOCATION_PERMISSION_ASKED, true).apply();
    }

    /**
     * The key is resolved from a string resource on every call, and when nothing is stored under
     * it this returns true.
     */
    public boolean isNotificationsEnabled() {
        String showNotificationPref = context.getString(R.string.preferences_main_show_notification);
        return sharedPreferences.getBoolean(showNotificationPref, true);
    }

    /**
     * Returns a new, empty MyProfile when the key is missing, so that case never yields null;
     * otherwise it parses the stored JSON.
     */
    public MyProfile getProfile() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(PROFILE, "");
        if (json.isEmpty()) {
            return new MyProfile();
        } else {
            return gson.fromJson(json, MyProfile.class);
        }
    }

    public void setProfile(MyProfile myProfile) {
        Gson gson = new Gson();
        String json = gson.toJson(myProfile);
        sharedPreferences.edit().putString(PROFILE, json).apply();
    }

    public List<Topic> getTopics() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(TOPICS, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken keeps the List<Topic> element type, which a plain List.class
            // would lose, so Gson builds Topic objects rather than generic maps.
            List<Topic> topics = gson.fromJson(json, new TypeToken<List<Topic>>() {
            }.getType());
            return topics;
        }
    }

    public void setTopics(List<Topic> topics) {
        Gson gson = new Gson();
        String json = gson.toJson(topics);
        // Uses commit, so the JSON is written before this method returns, unlike setProfile, which
        // uses apply.
        sharedPreferences.edit().putString(TOPICS, json).commit();
    }

    public int getDuration() {
        // Falls back to 5 when the frequency setting has never been stored.
        return sharedPreferences.getInt(context.getString(R.string.preferences_main_frequency), 5);
    }

    public boolean getRandom() {
        return sharedPreferences.getBoolean(context.getString(R.string.preferences_main_random), false);
    }

    public boolean isFirstLaunch() {
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean isFirst) {
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH, isFirst).commit();
    }

    public boolean isDoubleTap() {
        return sharedPreferences.getBoolean(context.getString(R.string.preferences_main_doubletap), true);
    }

    public boolean isSwipeEnabled() {
        return sharedPreferences.getBoolean(context.getString(R.string.preferences_main_swipe), true);
    }

    public boolean isWiFiOnly() {
        return sharedPreferences.getBoolean(context.getString(R.string.preferences_main_wifi), true);
    }

    public void setWiFiOnly(boolean isWiFiOnly) {
        sharedPreferences.edit().putBoolean(context.getString(R.string.preferences_main_wifi), isWiFiOnly).commit();
    }

    public boolean isShowAlertNotification() {
        return sharedPreferences.getBoolean(SHOW_ALERT_NOTIFICATION, true);
    }

    public void setShowAlertNotification(boolean isAlert) {
        sharedPreferences.edit().putBoolean(SHOW_ALERT_NOTIFICATION, isAlert).commit();
    }

    /**
     * The counter starts at 1 rather than 0, and resetNumberOfSkippedDownloads restores that same
     * value.
     */
    public int getNumberOfSkippedDownloads() {
        return sharedPreferences.getInt(SKIPPED_DOWNLOADS, 1);
    }

    public void resetNumberOfSkippedDownloads() {
        sharedPreferences.edit().putInt(SKIPPED_DOWNLOADS, 1).commit();
    }

    public void incNumberOfSkippedDownloads() {
        // The int is compared with the double 15.0, so counting stops once the value reaches 15:
        // 14 becomes 15, and further calls at 15 change nothing.
        if (getNumberOfSkippedDownloads() == BACK_STACK_SIZE * 1.5) {
            return;
        }
        sharedPreferences.edit().putInt(SKIPPED_DOWNLOADS, getNumberOfSkippedDownloads() + 1).commit();
    }

    public void decNumberOfSkippedDownloads() {
        // Keeps the floor at 1: a stored 1 or anything lower is rewritten as 1, while 5 becomes 4.
        if (getNumberOfSkippedDownloads() <= 1) {
            resetNumberOfSkippedDownloads();
        } else {
            sharedPreferences.edit().putInt(SKIPPED_DOWNLOADS, getNumberOfSkippedDownloads() - 1).commit();
        }
    }

    public int getCurrentWallpaperIndex() {
        // -1 means no index has been stored yet, and the first incCurrentWallpaperIndex call turns
        // it into 0.
        return sharedPreferences.getInt(CURRENT_WALLPAPER_INDEX, -1);
    }

    public void setCurrentWallpaperIndex(int index) {
        sharedPreferences.edit().putInt(CURRENT_WALLPAPER_INDEX, index).apply();
    }

    public void incCurrentWallpaperIndex() {
        int index = getCurrentWallpaperIndex();
        // Advances within 0..24 and wraps: 23 becomes 24, and 24 goes back to 0.
        if (index < BACK_STACK_SIZE * 2.5 - 1) {
            setCurrentWallpaperIndex(++index);
        } else {
            setCurrentWallpaperIndex(0);
        }
    }

    public void decCurrentWallpaperIndex() {
        int index = getCurrentWallpaperIndex();
        // Wraps backwards, so 0 becomes 24 while 5 becomes 4.
        if (index == 0) {
            setCurrentWallpaperIndex((int) (BACK_STACK_SIZE * 2.5 - 1));
        } else {
            setCurrentWallpaperIndex(--index);
        }
    }

    public void trySetFirstLaunchTime() {
        // A value of 0 means no time is stored, so only the first call saves the current time in
        // milliseconds since the epoch; later calls keep that first value.
        long storedFirstLaunchTime = sharedPreferences.getLong(PREF_FIRST_LAUNCH_TIME, 0);
        if (storedFirstLaunchTime == 0) {
            sharedPreferences.edit().putLong(PREF_FIRST_LAUNCH_TIME, new Date().getTime()).apply();
        }
    }

    /**
     * Returns 0 until trySetFirstLaunchTime has run once.
     */
    public long getFirstLaunchTime() {
        return getSharedPreferences().getLong(PREF_FIRST_LAUNCH_TIME, 0);
    }
}
