/*
 * Tests the live wallpaper by signing in, showing it through AppHost and then checking the cache's
 * current photo, pixels of the drawn frame, preference-driven behaviour, notification buttons,
 * alarms and the statistics the server keeps. showWallpaper sets the prefs field, and the hourly
 * test sets it itself; it must be set before setting() or any other prefs call. The server is
 * reached through AppHost.server() because setUp does not keep it.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.entity.OpenWWWLinkEvent;
import com.bralazo.app.data.entity.WallpaperDrawingEvent;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.ui.SetWallpaperActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;

import java.io.File;
import java.util.List;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J31-J35: the live wallpaper, its automatic change and downloads, the notification, the hourly check, statistics. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperJobsTest {

    private AppHost host;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        host = new AppHost(System.out);
    }

    /** Signs in (not a first launch) and shows the live wallpaper, its cache filled from the server. */
    private CacheService showWallpaper(String email, String password) throws Exception {
        host.launchSignedIn(email, password, false);
        prefs = BralazoApp.get(host.app).getAppPreferences();
        // true shows the wallpaper; the statistics test later passes false to hide it and true to
        // show it again.
        host.wallpaper(true);
        return host.cache();
    }

    private String current() {
        return host.cache().getCurrent().getPhoto_uuid();
    }

    private int framePixel() {
        // Samples one pixel of the frame the host last drew.
        return host.wallpaperFrame().getPixel(5, 5);
    }

    private static int imagePixel(String file) {
        // The path is relative to the working directory. A match with framePixel means the frame's
        // pixel (5,5) has the same colour as the image's pixel (0,0).
        return BitmapFactory.decodeFile(new File("stubs/server/images/" + file).getAbsolutePath()).getPixel(0, 0);
    }

    private void setting(int key, boolean on) {
        // The key is the string resource's text, and commit writes it synchronously so the next
        // step sees it.
        prefs.getSharedPreferences().edit().putBoolean(host.app.getString(key), on).commit();
    }

    @Test
    public void liveWallpaperDrawsCurrentSwipesAndOpensDetailsOnDoubleTap() throws Exception {
        CacheService cache = showWallpaper("demo@example.com", "demo123");
        assertEquals("p-01", current());
        assertEquals(imagePixel("wall_01.png"), framePixel());

        // true moves to the next wallpaper and false to the previous one, and the frame is redrawn
        // with the new image.
        host.swipe(true);
        assertEquals("p-02", current());
        assertEquals(imagePixel("wall_02.png"), framePixel());
        host.swipe(false);
        assertEquals("p-01", current());

        // With swiping turned off, a swipe leaves the current wallpaper as it is.
        setting(R.string.preferences_main_swipe, false);
        host.swipe(true);
        assertEquals("p-01", current());

        // A double tap opens details only while its setting is on.
        setting(R.string.preferences_main_doubletap, false);
        host.doubleTap();
        assertFalse(host.top() instanceof WallpaperDetailsActivity);
        setting(R.string.preferences_main_doubletap, true);
        host.doubleTap();
        assertTrue(host.top() instanceof WallpaperDetailsActivity);
        host.find("Alpine Peak", 0);
        assertEquals(4, cache.getWallpapersCacheSize());
    }

    @Test
    public void wallpaperChangesAfterTheFrequencyAndCacheHoldsFollowedWallpapersWithImages() throws Exception {
        CacheService cache = showWallpaper("demo@example.com", "demo123");
        // Sorted because only the set of cached ids is checked here, not their order.
        assertEquals(List.of("p-01", "p-02", "p-06", "p-07"), cache.getIdsOfAllElements().stream().sorted().toList());
        // Steps through every entry with next, checking that each has a non-empty photo file and
        // avatar file on disk.
        for (int i = 0; i < cache.getWallpapersCacheSize(); i++) {
            LiveWallpaperInfo w = cache.getCurrent();
            assertTrue(new File(w.getPhotoLocalPath()).length() > 0 && new File(w.getAvatarLocalPath()).length() > 0);
            cache.next();
        }

        // With the frequency at 10, p-01 is still shown after 9 minutes but has changed after 9 +
        // 2 = 11 minutes.
        prefs.getSharedPreferences().edit().putInt(host.app.getString(R.string.preferences_main_frequency), 10).commit();
        host.passTime(9 * 60 * 1000);
        assertEquals("p-01", current());
        host.passTime(2 * 60 * 1000);
        assertNotEquals("p-01", current());
    }

    @Test
    public void downloaderKeepsToWifiWhenTheSettingSaysSo() throws Exception {
        CacheService cache = showWallpaper("demo@example.com", "demo123");
        // first launched a day ago: the first hours' downloads on any network are over
        prefs.getSharedPreferences().edit().putLong("first_launch_time", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        // On a mobile network with the wifi setting as it stands, emptying the cache and swiping
        // downloads nothing.
        host.network("mobile");
        cache.clearWallpaperCache();
        host.swipe(true);
        assertEquals(0, cache.getWallpapersCacheSize());

        // Once the setting is off, the next swipe fills the cache again with all four wallpapers.
        setting(R.string.preferences_main_wifi, false);
        host.swipe(true);
        assertEquals(4, cache.getWallpapersCacheSize());
    }

    @Test
    public void cacheNextWrapsAndPreviousFromTheFirstGoesToTheLastViewed() throws Exception {
        CacheService cache = showWallpaper("demo@example.com", "demo123");
        // The ids are taken in the cache's own order, which the swipes below move through.
        List<String> ids = cache.getIdsOfAllElements();
        // Two swipes forward reach ids[2], and two back return to ids[0].
        host.swipe(true);
        host.swipe(true);
        host.swipe(false);
        host.swipe(false);
        assertEquals(ids.get(0), current());
        host.swipe(false);
        assertEquals(ids.get(2), current()); // before the first: the last one viewed, not the last one
        // From ids[2], one swipe reaches ids[3] and the next wraps to ids[0], since four
        // wallpapers are cached.
        host.swipe(true);
        host.swipe(true);
        assertEquals(ids.get(0), current()); // after the last: the first
    }

    @Test
    public void notificationShowsCurrentWallpaperAndItsButtonsWork() throws Exception {
        CacheService cache = showWallpaper("anna@example.com", "anna123");
        // Presses next until p-03 is current, at most six times, so a missing id cannot loop
        // forever.
        for (int i = 0; i < 6 && !current().equals("p-03"); i++) {
            host.tapNotification("notification_button_next");
        }
        // Moving back and then forward again leaves p-03 current, which shows that both buttons
        // work.
        host.tapNotification("notification_button_prev");
        assertNotEquals("p-03", current());
        host.tapNotification("notification_button_next");
        // Reads the notification posted under id 1.
        Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Deep Blue", n.extras.getString(Notification.EXTRA_TITLE));
        // The big content view is inflated to read the author's name text.
        TextView author = n.bigContentView.apply(host.app, null).findViewById(R.id.notification_author_name);
        assertEquals("Anna Berg", author.getText().toString());

        host.tapNotification("notification_button_sound");
        // audioPlayed records the requests for sound, so the check looks for the current
        // wallpaper's audio uuid.
        assertTrue(host.audioPlayed.toString().contains("getaudio_by_uuid?uuid=a-03"));
        host.tapNotification("notification_button_internet");
        assertEquals("https://anna.example/sea", host.otherApp().getDataString());
        host.back();
        // Share goes through a chooser, whose wrapped intent is the SEND.
        host.tapNotification("notification_button_share");
        Intent share = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        host.back();
        host.tapNotification("notification_author_image");
        assertEquals("u-anna", host.top().getIntent().getStringExtra("user_id"));
        assertTrue(host.top() instanceof ProfileMemberActivity);
        host.tapNotification("notification_title");
        assertTrue(host.top() instanceof WallpaperDetailsActivity);
        host.find("Deep Blue", 0);
        assertEquals(6, cache.getWallpapersCacheSize());
    }

    @Test
    public void hourlyCheckAlertsWhileTheLiveWallpaperIsNotSet() throws Exception {
        host.launchSignedIn("demo@example.com", "demo123", false);
        prefs = BralazoApp.get(host.app).getAppPreferences();
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        // A minute and a second pass before the scheduled alarms are fired, and the notification
        // they post is tapped by its text.
        host.passTime(61000);
        host.alarms();
        host.tapNotification(host.app.getString(R.string.notification_attention));
        assertTrue(host.top() instanceof SetWallpaperActivity);
        host.click("setwallpaper_show", 0);
        // The show control turns off the alert setting.
        assertFalse(prefs.isShowAlertNotification());
        host.click("setwallpaper_ok", 0);
        // OK asks the system to change the live wallpaper, and one alarm stays scheduled.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", host.otherApp().getAction());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        host.back();
        // Once the wallpaper is shown and an hour has passed, firing the alarms leaves none
        // scheduled.
        host.wallpaper(true);
        host.passTime(3600 * 1000);
        host.alarms();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void statisticsAreSentOnEachWallpaperChangeAndClearedOnceAccepted() throws Exception {
        showWallpaper("demo@example.com", "demo123");
        host.tapNotification("notification_button_internet");
        host.back();
        // Hiding and then showing the wallpaper ends one period of drawing, and the swipe ends
        // another, which gives the two drawCount values.
        host.wallpaper(false);
        host.wallpaper(true);
        host.swipe(true);
        String sent = awaitStatistics(1);
        // the link opened from the notification, the time shown until hidden (3) and until swiped down (1)
        assertTrue(sent, sent.contains("\"wwwLink\":\"p-01\"") && sent.contains("\"wallpaperId\":\"p-01\"")
                && sent.contains("\"drawCount\":3") && sent.contains("\"drawCount\":1"));
        // Once the server accepts the statistics, the local event tables are empty.
        assertEquals(0, count(WallpaperDrawingEvent.class) + count(OpenWWWLinkEvent.class));

        // After the refused send, the server still has only the first statistics and one drawing
        // event stays in Realm. The fixed one-second wait is there because nothing is polled for
        // this case.
        prefs.setAuthToken("not-a-token"); // the server refuses them: they stay for the next change
        host.swipe(true);
        Thread.sleep(1000);
        assertEquals(1, AppHost.server().store().statistics().size());
        assertEquals(1, count(WallpaperDrawingEvent.class));
    }

    private String awaitStatistics(int n) throws Exception {
        // Checks up to 100 times, 50 ms apart, so about five seconds, and then returns whatever
        // has arrived, so a shortfall shows up in the caller's assertion message.
        for (int i = 0; i < 100 && AppHost.server().store().statistics().size() < n; i++) {
            Thread.sleep(50);
        }
        return String.valueOf(AppHost.server().store().statistics());
    }

    private static long count(Class<? extends io.realm.RealmObject> type) {
        // try-with-resources closes the Realm instance after counting.
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).findAll().size();
        }
    }
}
