/*
 * Drives the app through AppHost against a fresh Store and checks both the on-screen text and the
 * Store's own records. setUp builds a new server, then a host, then signs demo in, so each test
 * starts on the main screen with the same seed data. The first test edits the signed-in user's
 * profile and replaces the avatar twice, once from the gallery and once from the camera across a
 * rotation. The second opens Anna's member page and tries the follow toggles, a collection row,
 * the outside links and a report. Assertions read Store.User fields directly, so they check what
 * reached the server.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J27 my profile and J28 a member's profile, against the server replacement. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    /**
     * Built anew in every setUp, and every click, typing step and passing of time in these tests
     * goes through it.
     */
    private AppHost host;
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The store belongs to the server freshServer returns, and the host is built and signed in
        // only after it, so every assertion reads this test's own seed data.
        store = AppHost.freshServer().store();
        host = new AppHost(System.out);
        // With false as the last argument the sign-in ends on MainActivity, as StartJobsTest's
        // tokenLoadsProfileThenMain checks, so the drawer menu is reachable at once.
        host.launchSignedIn("demo@example.com", "demo123", false);
    }

    /**
     * Takes the first view with that id and casts it, so a view that is not a TextView throws
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** Picks (gallery) or takes (camera) a new avatar: the permission dialog granted, the image given. */
    private void newAvatar(String button, String image) throws Exception {
        host.click("main_toolbar_menu", 0);
        host.passTime(1000); // the drawer slides open
        host.click("main_drawer_header", 0);
        // The first answer grants the permission prompt and carries no Intent data.
        host.click(button, 0);
        host.answer(Activity.RESULT_OK, (Intent) null);
        // With null the outside app is left open, so the caller can do something else first, such
        // as rotate, and then answer with the image itself, as the camera step does.
        if (image != null) {
            host.answer(Activity.RESULT_OK, new File("stubs/server/images/" + image));
        }
    }

    @Test
    public void myProfileSavesItsFieldsAndUploadsACompressedAvatar() throws Exception {
        // The asserts after saving read this same object, so they depend on the Store updating it
        // in place.
        Store.User demo = store.userByEmail("demo@example.com");
        newAvatar("profile_gallery", "wall_01.png");
        assertEquals("demo", text("profile_name"));
        assertEquals("0 followers", text("profile_followers"));
        assertEquals("Rating: 3.5", text("profile_rating"));
        assertEquals("Demo User", text("profile_fullname_name"));
        host.type("profile_fullname_name", "Demo Person");
        host.type("profile_codeword", "moonrise");
        host.type("profile_tags", "demo, sky");
        host.type("profile_description", "Edited here.");
        host.type("profile_facebook", "facebook.com/demo.person");
        // A successful save closes the profile screen, which the next assert checks through the
        // top activity.
        host.click("profile_save", 0);

        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("Demo Person", demo.fullName);
        assertEquals("moonrise", demo.codeWord);
        assertEquals(List.of("demo", "sky"), demo.tags);
        assertEquals("Edited here.", demo.description);
        assertEquals("facebook.com/demo.person", demo.fbURL);
        assertEquals(null, demo.instagrammURL); // the bare prefix is sent as none
        // Kept to compare against the camera avatar later; the name is a key under logo/ in the
        // Store's files.
        String galleryLogo = demo.logo;
        // store.file is read twice, once for the bytes and once for their length.
        Bitmap avatar = BitmapFactory.decodeByteArray(store.file("logo/" + galleryLogo), 0, store.file("logo/" + galleryLogo).length);
        assertEquals(300, avatar.getHeight()); // wall_01 is 360x640: its thumbnail
        assertEquals((byte) 0xFF, store.file("logo/" + galleryLogo)[0]); // a JPEG

        // Passing null answers only the permission, so the camera app stays on top for the
        // rotation.
        newAvatar("profile_camera", null);
        host.rotate(); // while the camera app is open
        host.answer(Activity.RESULT_OK, new File("stubs/server/images/wall_02.png"));
        host.click("profile_save", 0);
        assertEquals(MainActivity.class, host.top().getClass());
        // The camera upload must get a new logo name rather than overwrite the gallery one.
        assertNotEquals(galleryLogo, demo.logo);
        // The camera image is also cut down to the same 300-pixel height.
        assertEquals(300, BitmapFactory.decodeByteArray(store.file("logo/" + demo.logo), 0, store.file("logo/" + demo.logo).length).getHeight());
    }

    @Test
    public void memberProfileFollowsOpensLinksAndReports() throws Exception {
        Store.User demo = store.userByEmail("demo@example.com");
        host.click("Members", 0);
        host.click("Anna", 0);
        assertEquals(ProfileMemberActivity.class, host.top().getClass());
        assertEquals("Mountains, sea and flowers.", text("profile_user_description"));
        assertEquals("3 collections", text("profile_user_collections"));

        // Demo already follows Anna, so the first tap unfollows and the label turns to Follow; the
        // second tap restores both.
        host.click("profile_user_follow", 0);
        assertEquals("Follow", text("profile_user_follow"));
        assertFalse(demo.followedMembers.contains("u-anna"));
        host.click("profile_user_follow", 0);
        assertEquals("Unfollow", text("profile_user_follow"));
        assertTrue(demo.followedMembers.contains("u-anna"));

        // Index 1 is the second collection row, Ocean, whose id in the Store is 2.
        assertEquals("Ocean", ((TextView) host.find("item_collection_user_name", 1)).getText().toString());
        host.click("item_collection_member_follow", 1);
        assertEquals("Unfollow", ((TextView) host.find("item_collection_member_follow", 1)).getText().toString());
        assertTrue(demo.followedCollections.contains(2L));
        host.click("item_collection_member_follow", 1);
        assertFalse(demo.followedCollections.contains(2L));
        // A photo in the row opens that collection's view; back returns to the member page.
        host.click("item_collection_member_photo1", 1);
        assertEquals(CollectionViewActivity.class, host.top().getClass());
        assertEquals("Ocean", text("collection_view_header_name"));
        host.back();

        host.click("profile_user_facebook", 0);
        // Each link tap starts an outside screen whose intent data is the member's profile link,
        // and back returns.
        assertEquals("https://facebook.example/anna.berg", host.topScreen().intent.getDataString());
        host.back();
        host.click("profile_user_instagram", 0);
        assertEquals("https://instagram.example/anna.berg", host.topScreen().intent.getDataString());
        host.back();

        host.menu("action_report");
        host.type("report_body", "Copied photos.");
        host.click("Report", 0); // the first reason is checked at first
        // The first entry of store.reports() is parsed from its string form, which works because
        // this is the only report in the fresh store.
        JsonObject report = new JsonParser().parse(String.valueOf(((List<?>) store.reports()).get(0))).getAsJsonObject();
        assertEquals("u-anna", report.get("reported_user_uuid").getAsString());
        assertEquals("graphic_violence", report.get("reason").getAsString());
        assertEquals("Copied photos.", report.get("body").getAsString());
        assertEquals("User reported", ShadowToast.getTextOfLatestToast());
    }
}
