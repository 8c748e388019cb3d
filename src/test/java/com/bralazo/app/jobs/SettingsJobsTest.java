/*
 * Opens the settings screen from the drawer and checks that each control writes the value
 * AppPreferences returns and changes what the running wallpaper code does. The first test reads
 * prefs and the activity's wallpaperManager after each control, then plants a file in Glide's
 * photo cache and waits for Clear cache to delete it. The second starts the live wallpaper first,
 * then lowers the frequency and turns off swipe and the notification, checking that a swipe no
 * longer changes the photo while passing time still does.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.preferences.PrefActivity;
import com.bumptech.glide.Glide;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** J30 settings: each one saved where AppPreferences reads it, acted on by the live wallpaper; clear cache. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    private AppHost host;
    /**
     * Read straight after each change, so the tests see exactly what the settings screen saved.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The result is not kept: these tests check preferences and app state, not server data.
        AppHost.freshServer();
        host = new AppHost(System.out);
        host.launchSignedIn("demo@example.com", "demo123", false);
        prefs = BralazoApp.get(host.app).getAppPreferences();
    }

    private void openSettings() throws Exception {
        host.click("main_toolbar_menu", 0);
        host.passTime(1000); // the drawer slides open
        host.click("Settings", 0);
        assertEquals(PrefActivity.class, host.top().getClass());
    }

    @Test
    public void settingsAreReadBackAndClearCacheEmptiesTheImageCache() throws Exception {
        openSettings();
        // Progress 9 is shown as 10, so the shown value is progress plus one; progress 0 is one
        // minute in the other test.
        host.seek("seekbar", 9);
        assertEquals("10", ((TextView) host.find("seekbar_value", 0)).getText().toString());
        assertEquals(10, prefs.getDuration());
        // The preference is in minutes and the wallpaper manager's value in milliseconds: 10 × 60
        // × 1000 = 600000.
        assertEquals(10 * 60 * 1000, ((BaseActivity) host.top()).wallpaperManager.getDuration());

        // Each click flips a switch from its default: random order turns on and the other four
        // turn off, as the asserts below show.
        host.click("Random order", 0);
        host.click("Double tap for the next wallpaper", 0);
        host.click("Swipe for the next wallpaper", 0);
        host.click("Download on Wi-Fi only", 0);
        host.click("Show notification", 0);
        assertTrue(prefs.getRandom());
        assertFalse(prefs.isDoubleTap());
        assertFalse(prefs.isSwipeEnabled());
        assertFalse(prefs.isWiFiOnly());
        assertFalse(prefs.isNotificationsEnabled());

        // A file made by hand in Glide's disk cache folder shows whether Clear cache really
        // empties it.
        File cached = new File(Glide.getPhotoCacheDir(host.app), "an-image.0");
        assertTrue(cached.createNewFile());
        RecyclerView list = (RecyclerView) host.find("recycler_view", 0);
        // Clear cache is the last entry, so the list is scrolled to it and given time to lay it
        // out before it is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.passTime(100);
        host.click("Clear cache", 0);
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        // Polls at most 100 times, 50 ms apart (about five seconds), and stops as soon as the file
        // is gone.
        for (int i = 0; i < 100 && cached.exists(); i++) {
            Thread.sleep(50); // Glide clears its disk cache on a thread of its own
        }
        assertFalse(cached.exists());
    }

    @Test
    public void frequencySwipeAndNotificationSetOnTheScreenSteerTheLiveWallpaper() throws Exception {
        // Starting the live wallpaper shows one notification and sets a current photo, both
        // checked below.
        host.wallpaper(true);
        CacheService cache = host.cache();
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        String first = cache.getCurrent().getPhoto_uuid();

        openSettings();
        host.seek("seekbar", 0); // one minute
        host.click("Swipe for the next wallpaper", 0);
        // Turning the notification off removes the one already shown.
        host.click("Show notification", 0);
        assertEquals(0, shadowOf(notifications).size());
        // With swipe turned off, the swipe leaves the current photo unchanged.
        host.swipe(true);
        assertEquals(first, cache.getCurrent().getPhoto_uuid());
        // Two minutes is past the one-minute interval, so the wallpaper moves on by itself.
        host.passTime(2 * 60 * 1000);
        assertNotEquals(first, cache.getCurrent().getPhoto_uuid());
    }
}
