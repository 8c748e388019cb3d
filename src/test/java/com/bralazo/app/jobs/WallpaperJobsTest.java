/*
 * Tests the wallpaper details screen and everything it leads to: its pager, outside links, the
 * author and collection pages, tag search, toolbar actions, the full-screen image, the
 * add-to-collection chooser and setting a wallpaper now. Each test starts from a fresh server. The
 * collection and details helpers sign demo in, clear the statistics and open a collection, so the
 * Realm events that ids reads come only from the test's own steps. Assertions check three places:
 * on-screen views, the Store, and Realm event rows, while toasts and outgoing intents show
 * failures and hand-offs.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.entity.CustomButtonClickEvent;
import com.bralazo.app.data.entity.DownloadEvent;
import com.bralazo.app.data.entity.FacebookClickEvent;
import com.bralazo.app.data.entity.InstagramClickEvent;
import com.bralazo.app.data.entity.OpenInfoEvent;
import com.bralazo.app.data.entity.OpenWWWLinkEvent;
import com.bralazo.app.data.entity.PlayAudioEvent;
import com.bralazo.app.data.entity.SharingEvent;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.collection.CollectionActivity;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperImageActivity;
import com.bralazo.app.utils.FileUtils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** J17-J21: wallpaper details and its menu, the full-screen image, adding to a collection, setting the wallpaper now. */
@RunWith(AppTestRunner.class)
public class WallpaperJobsTest {

    /**
     * Built without signing in; the collection helper does that when a test needs it.
     */
    private AppHost host;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppHost.freshServer().store();
        host = new AppHost(System.out);
    }

    /** Signs demo in (statistics cleared) and opens the n-th collection of the Collections tab: 0 Mountains, 1 Ocean. */
    private void collection(int n) throws Exception {
        // Marked before launch, so the sign-in runs with this preference already set.
        BralazoApp.get(host.app).getAppPreferences().markLocationPermissionAsked();
        host.launchSignedIn("demo@example.com", "demo123", false);
        ((BaseActivity) host.top()).statisticsService.clearStatistics();
        host.click("Collections", 0);
        // n picks the row, and its photo1 opens that collection.
        host.click("item_collection_member_photo1", n);
    }

    /** The details of the first wallpaper of that collection: Alpine Peak (p-01) or Deep Blue (p-03). */
    private void details(int n) throws Exception {
        collection(n);
        // Index 0 is the first wallpaper of the opened collection.
        host.click("item_wallpaper_image", 0);
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /**
     * Reads every stored event of one type and maps each to its key: the button name, link or
     * audio file name for three types, and getWallpaperId, called by reflection, for the rest. The
     * tests compare the list in the order Realm returns it.
     */
    private static List<String> ids(Class<? extends RealmObject> type) {
        return Realm.getDefaultInstance().where(type).findAll().stream()
                .map(e -> e instanceof CustomButtonClickEvent ? ((CustomButtonClickEvent) e).getButtonName()
                        : e instanceof OpenWWWLinkEvent ? ((OpenWWWLinkEvent) e).getWwwLink()
                        : e instanceof PlayAudioEvent ? ((PlayAudioEvent) e).getAudioFileName()
                        : (String) ReflectionHelpers.callInstanceMethod(e, "getWallpaperId"))
                .collect(Collectors.toList());
    }

    /**
     * Reads visibility from the toolbar's menu; findItem returns null for an id that is not in it,
     * and then this line throws.
     */
    private boolean menuVisible(int id) {
        return ((Toolbar) host.find("toolbar", 0)).getMenu().findItem(id).isVisible();
    }

    /**
     * The photo that the top activity's cache service holds as current, so the top activity must
     * be a BaseActivity.
     */
    private LiveWallpaperInfo currentWallpaper() {
        return ((BaseActivity) host.top()).cacheService.getCurrent();
    }

    /**
     * Finds demo's collection by name; get() throws if the Store has none.
     */
    private Store.Coll demoPicks() {
        return store.collections().stream().filter(c -> c.name.equals("Demo Picks")).findFirst().get();
    }

    @Test
    public void detailsFromServerSwipeLinksTagAuthorAndCollection() throws Exception {
        details(0);
        assertEquals("Alpine Peak", text("wallpaper_name"));
        assertEquals("Anna", text("wallpaper_author_name"));
        assertEquals("2", text("wallpaper_likes"));
        assertEquals("A peak above the clouds.", text("wallpaper_description"));
        assertEquals("© Anna Berg", text("wallpaper_copyright_owner"));

        // Swiping forward and then back shows pages 0, 1, 0, and each page shown logs one info
        // event, giving p-01, p-02, p-01.
        ViewPager pager = (ViewPager) host.find("pager", 0);
        host.swipePager(true);
        assertEquals(1, pager.getCurrentItem());
        host.swipePager(false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(List.of("p-01", "p-02", "p-01"), ids(OpenInfoEvent.class));

        // Each outside link opens another app and back returns; each tap also logs one event for
        // p-01, checked below.
        host.click("wallpaper_learn_more", 0);
        assertEquals("https://anna.example/shop", host.otherApp().getDataString());
        host.back();
        host.click("wallpaper_author_facebook", 0);
        assertEquals("https://facebook.example/anna.berg", host.otherApp().getDataString());
        host.back();
        host.click("wallpaper_author_instagram", 0);
        assertEquals("https://instagram.example/anna.berg", host.otherApp().getDataString());
        host.back();
        assertEquals(List.of("p-01"), ids(CustomButtonClickEvent.class));
        assertEquals(List.of("p-01"), ids(FacebookClickEvent.class));
        assertEquals(List.of("p-01"), ids(InstagramClickEvent.class));

        // The author row opens the member profile, and the open-collection button shows the
        // wallpaper's own collection, Mountains.
        host.click("wallpaper_author_container", 0);
        assertEquals(ProfileMemberActivity.class, host.top().getClass());
        assertEquals("Anna", text("profile_member_name"));
        host.back();
        host.click("wallpaper_open_collection", 0);
        assertEquals(CollectionViewActivity.class, host.top().getClass());
        assertEquals("Mountains", text("collection_view_header_name"));
        host.back();

        // The tag snow leads back to MainActivity with a single result, so asking for index 1
        // throws IllegalArgumentException.
        host.click("snow", 0);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("Alpine Peak", text("item_wallpaper_footer_title"));
        assertThrows(IllegalArgumentException.class, () -> host.find("item_wallpaper_footer_title", 1));
    }

    @Test
    public void menuLikeReportDownloadShareLinkAndAudio() throws Exception {
        details(0);
        // Alpine Peak has no audio, so the action is hidden; Deep Blue shows it further down.
        assertFalse(menuVisible(R.id.action_audio));
        // Demo already likes Alpine Peak, so the first tap takes the like away (2 to 1, and demo
        // leaves likedBy) and the second tap restores 2.
        host.menu("action_like");
        assertEquals("1", text("wallpaper_likes"));
        assertFalse(store.photos().get(0).likedBy.contains("u-demo"));
        host.menu("action_like");
        assertEquals("2", text("wallpaper_likes"));

        host.menu("action_report");
        host.type("report_body", "Not my photo");
        host.click("Report", 0);
        // The report's string holds the wallpaper id, the first reason and the body, in that key
        // order.
        String report = ((List<?>) store.reports()).get(0).toString();
        assertTrue(report, report.contains("\"reported_wallpaper_uuid\":\"p-01\",\"reason\":\"graphic_violence\",\"body\":\"Not my photo\""));

        host.menu("action_download");
        // Choosing Downloads and granting storage writes the original bytes to
        // Pictures/bralazo/p-01.png.
        host.click("Downloads", 0);
        host.answer(Activity.RESULT_OK, (Intent) null); // the storage permission granted
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bralazo/p-01.png");
        assertArrayEquals(store.file("photo/p-01/ORIGINAL"), Files.readAllBytes(saved.toPath()));
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());

        host.menu("action_share");
        // Share must start a chooser; if it does not, the latest toast is shown as the failure
        // message.
        assertEquals(ShadowToast.getTextOfLatestToast(), Intent.ACTION_CHOOSER, String.valueOf(host.topIntent().getAction()));
        // The intent inside the chooser targets the app in AppHost.MESSAGES and streams share.png
        // through the FileProvider, and the file itself must not be empty.
        Intent chosen = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppHost.MESSAGES.getPackageName(), chosen.getPackage());
        assertEquals("content://com.bralazo.app.fileprovider/images/share.png",
                chosen.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(FileUtils.getImagesDir(host.app), "share.png").length() > 0);
        host.back();

        host.menu("action_link");
        assertEquals("https://anna.example/alpine", host.otherApp().getDataString());
        host.back();
        assertEquals(List.of("p-01"), ids(DownloadEvent.class));
        assertEquals(List.of("p-01"), ids(SharingEvent.class));
        assertEquals(List.of("p-01"), ids(OpenWWWLinkEvent.class));

        // Two backs return to the Collections tab; row 1 is Ocean, whose first wallpaper, Deep
        // Blue, has audio.
        host.back();
        host.back();
        host.click("item_collection_member_photo1", 1);
        host.click("item_wallpaper_image", 0);
        assertTrue(menuVisible(R.id.action_audio));
        host.menu("action_audio");
        // The audio request names Deep Blue's audio, a-03.
        assertTrue(host.audioPlayed.toString().contains("getaudio_by_uuid?uuid=a-03"));
        assertEquals(List.of("p-03"), ids(PlayAudioEvent.class));
    }

    @Test
    public void detailsImageOpensFullScreenAndZooms() throws Exception {
        details(0);
        // The foreground image opens the full-screen viewer.
        host.click("wallpaper_image_foreground", 0);
        assertEquals(WallpaperImageActivity.class, host.top().getClass());
        ImageView image = (ImageView) host.find("image_view", 0);
        assertTrue(image.getDrawable() != null);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        // Four events, 60 ms apart at one point: down at t, up at t+60, down at t+120, up at
        // t+180, which is a double tap. Afterwards the x scale must be more than twice its
        // starting value.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0);
            image.dispatchTouchEvent(e);
        }
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 2);
    }

    @Test
    public void addToMyCollectionAndSetItNow() throws Exception {
        // details(1) opens Deep Blue, p-03.
        details(1);
        host.click("fab_add_to_collection", 0);
        // The setter option makes picking a collection also set the photo as the wallpaper and
        // close the dialog.
        host.click("dialog_collection_chooser_setter", 0);
        host.click("Demo Picks", 0);
        assertTrue(demoPicks().photos.contains("p-03"));
        assertEquals("p-03", currentWallpaper().getPhoto_uuid());
        assertEquals("The wallpaper has been set", ShadowToast.getTextOfLatestToast());
        assertNull(host.topDialog());

        host.swipePager(true); // Sunset Waves, whose info the server fails on: its creator's account is gone
        // The owner is changed after the swipe but before the add, so p-04 is still added to Demo
        // Picks while setting it fails and the current wallpaper stays p-03.
        store.photos().stream().filter(p -> p.uuid.equals("p-04")).findFirst().get().owner = "u-gone";
        host.click("fab_add_to_collection", 0);
        host.click("dialog_collection_chooser_setter", 0);
        host.click("Demo Picks", 0);
        assertTrue(demoPicks().photos.contains("p-04"));
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(host.topDialog());
        assertEquals("p-03", currentWallpaper().getPhoto_uuid());
    }

    @Test
    public void detailsThatFailToLoadSaySo() throws Exception {
        collection(0);
        // The server is down only for the tap that opens details, so the page hides its progress
        // and shows the failure toast.
        AppHost.serverUp(false);
        host.click("item_wallpaper_image", 0);
        AppHost.serverUp(true);
        assertEquals(View.GONE, host.find("coordinator_layout", 0).findViewById(R.id.progress_view).getVisibility());
        assertEquals("Failed to load wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooserStopsAtPhotoLimitAndNewOpensCollectionCreation() throws Exception {
        // These eight fill Demo Picks to its limit, so adding p-03 shows the limit dialog and
        // leaves it out.
        demoPicks().photos.addAll(List.of("p-02", "p-04", "p-05", "p-06", "p-07", "p-08", "p-09", "p-10")); // the free plan's 10
        details(1);
        host.click("fab_add_to_collection", 0);
        host.click("Demo Picks", 0);
        assertEquals(host.app.getString(R.string.dialog_photo_limit_message), text("message"));
        assertFalse(demoPicks().photos.contains("p-03"));
        // button1 closes the dialog, and New then opens CollectionActivity with open mode 1.
        host.click("button1", 0);
        host.click("dialog_collection_chooser_new", 0);
        assertEquals(CollectionActivity.class, host.top().getClass());
        assertEquals(1, host.topIntent().getIntExtra(CollectionActivity.EXTRA_OPEN_MODE, -1));
    }

    @Test
    public void setAsWallpaperFromTheListAndFromACollection() throws Exception {
        collection(0);
        // The action button on a list item sets that wallpaper directly and stores the original at
        // a local path.
        host.click("item_wallpaper_action", 0);
        assertEquals("p-01", currentWallpaper().getPhoto_uuid());
        assertArrayEquals(store.file("photo/p-01/ORIGINAL"), Files.readAllBytes(new File(currentWallpaper().getPhotoLocalPath()).toPath()));
        assertEquals("The wallpaper has been set", ShadowToast.getTextOfLatestToast());
        host.back();
        // In Featured the first item is p-10.
        host.click("Featured", 0);
        host.click("item_wallpaper_action", 0);
        assertEquals("p-10", currentWallpaper().getPhoto_uuid());

        // With the server down, the second item cannot be set and the current photo stays p-10.
        AppHost.serverUp(false);
        host.click("item_wallpaper_action", 1);
        AppHost.serverUp(true);
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertEquals("p-10", currentWallpaper().getPhoto_uuid());
    }

    @Test
    public void wallpaperWithoutTagsAndShareOrLinkWithNoOtherApp() throws Exception {
        store.photos().get(0).tags = null; // Alpine Peak comes without its tags
        details(0);
        View page = host.find("coordinator_layout", 0);
        // Missing tags still leave the content shown, with an empty tags group.
        assertEquals(View.VISIBLE, page.findViewById(R.id.content_view).getVisibility());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.wallpaper_tags)).getChildCount());

        // With the messages app removed, share starts nothing and shows no failure toast.
        shadowOf(host.app.getPackageManager()).removeActivity(AppHost.MESSAGES);
        host.menu("action_share");
        assertNull(host.otherApp());
        assertNotEquals("Failed to share image", ShadowToast.getTextOfLatestToast());

        host.menu("action_download");
        host.click("Downloads", 0);
        host.answer(Activity.RESULT_CANCELED, (Intent) null); // the storage permission denied
        // Denying the permission shows the explanation dialog and writes no file.
        assertEquals(host.app.getString(R.string.dialog_write_external_storage_permission_downloads), text("message"));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bralazo/p-01.png").exists());

        host.click("button1", 0);
        shadowOf(host.app).checkActivities(true); // no app views the link
        // No app handles the link, so nothing is opened.
        host.menu("action_link");
        assertNull(host.otherApp());
    }
}
