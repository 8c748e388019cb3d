/*
 * Tests creating, editing, following, deleting and viewing collections by driving the app through
 * AppHost and then checking both the screens and the server's Store. setUp obtains the server
 * before building the host, and each test signs in with signIn, which clears the location prompt.
 * Helpers find views by name, open the drawer and look up collections by name in the store. Most
 * steps end with checks on the top activity's class, a view's text or error, or a Store field.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.ui.collection.CollectionActivity;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.events.OnWallpaperClick;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.payment.PaymentActivity;
import com.bralazo.app.ui.photo.PhotoActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.StubServer;

/** J22-J24: create, manage and view collections, against the server replacement. */
@RunWith(AppTestRunner.class)
public class CollectionJobsTest {

    /**
     * The intent extra that holds a wallpaper's index in the clicked list, read from the details
     * screen's intent.
     */
    private static final String POSITION = "com.facebook.drawee.backends.pipeline.extras.POSITION";

    private AppHost host;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so that tests can read and change its store directly,
        // without going through the app.
        server = AppHost.freshServer();
        host = new AppHost(System.out);
    }

    /** Signs in to the main screen and turns down its location prompt. */
    private void signIn(String email, String password) throws Exception {
        host.launchSignedIn(email, password, false);
        // button1 is the platform dialog's positive button. The request it leads to is then
        // answered as cancelled, with no data.
        click("button1");
        host.answer(Activity.RESULT_CANCELED, (Intent) null);
    }

    private void click(String name) throws Exception {
        // Index 0 picks the first view that matches the name.
        host.click(name, 0);
    }

    private void openDrawerItem(String name) throws Exception {
        openDrawer();
        click(name);
    }

    /** The drawer slides in as the screen is drawn (its computeScroll), which the phone does each frame. */
    private void openDrawer() throws Exception {
        click("main_toolbar_menu");
        // The second of time lets the open started by the menu click get under way before the
        // frame is drawn.
        host.passTime(1000);
        View screen = host.top().getWindow().getDecorView();
        // The window is drawn into a discarded bitmap of its own size only to run one frame's
        // drawing pass.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        host.settle();
    }

    private String text(String name) {
        return ((TextView) host.find(name, 0)).getText().toString();
    }

    private int visibility(int id) {
        // Looks the view up by resource id on the top activity, for views whose only check is
        // whether they are GONE.
        return host.top().findViewById(id).getVisibility();
    }

    private Store.Coll coll(String name) {
        // Gives the first collection with that name, or null when none is left, which is how
        // deletion is checked.
        return server.store().collections().stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
    }

    /**
     * Types the name, opens the topic picker and clicks the topic by its label.
     */
    private void fillTopic(String name, String topic) throws Exception {
        host.type("collection_details_name", name);
        click("collection_details_topic");
        click(topic);
    }

    @Test
    public void createCollectionWithPlaceAndFollowShowsItInDrawer() throws Exception {
        signIn("max@example.com", "max123");
        openDrawerItem("Create new collection");
        fillTopic("Night Walks", "City");
        host.type("collection_details_description", "Streets after midnight");
        host.type("collection_details_tags", "night, street");
        click("collection_details_country");
        host.type("dialog_location_search", "Germ");
        click("Germany");
        click("collection_details_city");
        host.type("dialog_location_search", "Mun");
        click("Munich");
        // Turning the public switch on opens a dialog, which the next click confirms.
        click("collection_details_public_switch");
        click("button1");
        click("collection_details_follow_checkbox");
        click("collection_details_save");

        // A successful save returns to the main screen.
        assertEquals(MainActivity.class, host.top().getClass());
        Store.Coll c = coll("Night Walks");
        assertEquals("u-max", c.owner);
        assertEquals("Streets after midnight", c.desc);
        assertEquals("City", c.topic);
        assertEquals("Germany", c.country);
        assertEquals("Munich", c.city);
        assertTrue(c.isPublic && c.tags.contains("street"));
        // Following is stored as the collection's id in the user's followed list.
        assertTrue(server.store().userByEmail("max@example.com").followedCollections.contains(c.id));
        // Opening the drawer again and finding the name checks that the new collection is listed
        // there.
        openDrawer();
        host.find("Night Walks", 0);
    }

    /** Free plan: no public switch or place, 401 on a taken name, then the collection and photo limits. */
    @Test
    public void freePlanHidesFlagsNameTakenAndLimits() throws Exception {
        signIn("demo@example.com", "demo123");
        openDrawerItem("Create new collection");
        // Both the public switch and the place fields are checked as GONE before anything is
        // filled in.
        assertEquals(View.GONE, visibility(R.id.collection_details_public_switch));
        assertEquals(View.GONE, visibility(R.id.collection_details_location_container));
        fillTopic("Demo Picks", "Nature");
        click("collection_details_save");
        // A taken name leaves the details screen open, with the message set as the name field's
        // error.
        assertEquals("A collection with this name already exists",
                String.valueOf(((EditText) host.find("collection_details_name", 0)).getError()));

        // the free plan's 10 photos reached in Demo Picks, then its second and last collection
        for (int i = 2; i <= 9; i++) {
            coll("Demo Picks").photos.add("p-0" + i);
        }
        // The same details screen is reused, and only the name changes before saving again.
        host.type("collection_details_name", "Second");
        click("collection_details_save");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("u-demo", coll("Second").owner);

        openDrawerItem("Demo Picks");
        click("collection_edit_buttons");
        // Half a second passes so the buttons opened by the previous click can appear before the
        // new button is clicked.
        host.passTime(500);
        click("collection_edit_buttons_new");
        // Adding a photo to the full collection shows the plan limit in a dialog, which button1
        // closes.
        assertEquals("This collection has reached the number of photos your plan allows.", text("message"));
        click("button1");
        host.back();

        // From the first wallpaper's details, choosing a new collection in the chooser hits the
        // collection limit, and its Change button leads to payment.
        host.click("item_wallpaper_image", 0);
        click("fab_add_to_collection");
        click("dialog_collection_chooser_new");
        assertEquals("You have reached the number of collections your plan allows.", text("message"));
        click("Change");
        assertEquals(PaymentActivity.class, host.top().getClass());
    }

    @Test
    public void manageMyCollection() throws Exception {
        signIn("max@example.com", "max123");
        openDrawerItem("City Lights");
        assertEquals("City Lights", text("collection_edit_header_name"));
        // The header counts photos in the form "N photos", which reads "1 photos" after a delete.
        assertEquals("2 photos", text("collection_edit_header_photos"));

        click("collection_edit_header_buttons_edit");
        host.type("collection_details_description", "Neon and rain");
        click("collection_details_save");
        // The saved description appears in the collection screen's expandable text and in the
        // store.
        assertEquals("Neon and rain", text("expandable_text"));
        assertEquals("Neon and rain", coll("City Lights").desc);

        Store.User max = server.store().userByEmail("max@example.com");
        // The follow button is clicked by its label, which switches between Unfollow and Follow;
        // id 4 is this collection's id in the store.
        click("Unfollow");
        assertFalse(max.followedCollections.contains(4L));
        click("Follow");
        assertTrue(max.followedCollections.contains(4L));

        click("collection_edit_header_buttons_invite");
        // The invite goes out through a chooser, whose wrapped intent carries the message with the
        // collection id and the user id.
        Intent invite = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        String message = invite.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("collectionId=4") && message.contains("userId=u-max"));
        host.back();

        // The first item's menu Edit opens PhotoActivity for p-06. The second item's Delete, once
        // confirmed, removes p-07 from the store and the header count drops by one.
        click("item_wallpaper_menu");
        host.menu("action_edit");
        assertEquals(PhotoActivity.class, host.top().getClass());
        assertEquals("p-06", host.topIntent().getStringExtra("photo_ID"));
        host.back();
        host.click("item_wallpaper_menu", 1);
        host.menu("action_delete");
        click("Delete");
        assertTrue(server.store().photos().stream().noneMatch(p -> p.uuid.equals("p-07")));
        assertEquals("1 photos", text("collection_edit_header_photos"));

        click("collection_edit_buttons");
        host.passTime(500);
        click("collection_edit_buttons_new");
        // The first answer grants storage permission; the picker that opens next is cancelled.
        host.answer(Activity.RESULT_OK, (Intent) null); // storage permission granted
        assertEquals(Intent.ACTION_PICK, host.otherApp().getAction()); // the upload's image picker
        host.answer(Activity.RESULT_CANCELED, (Intent) null);

        click("collection_edit_buttons");
        host.passTime(500);
        // Browse returns to the main screen.
        click("collection_edit_buttons_browse");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** 405 on a taken name; discarding the edit goes back to the collection; then delete. */
    @Test
    public void editNameTakenDiscardAndDelete() throws Exception {
        signIn("max@example.com", "max123");
        openDrawerItem("City Lights");
        click("collection_edit_header_buttons_edit");
        // Renaming to a name that is already taken shows the error on the name field.
        host.type("collection_details_name", "Space");
        click("collection_details_save");
        assertEquals("A collection with this name already exists",
                String.valueOf(((EditText) host.find("collection_details_name", 0)).getError()));
        // Going back from the edited screen asks whether to discard, and Discard returns to the
        // collection with its name unchanged on screen and in the store.
        host.back();
        click("Discard");
        assertEquals(CollectionActivity.class, host.top().getClass());
        assertEquals("City Lights", text("collection_edit_header_name"));
        assertEquals("City Lights", coll("City Lights").name);

        click("collection_edit_header_buttons_edit");
        // Deleting from the details screen, once confirmed, returns to main and removes the
        // collection from the store.
        click("collection_details_delete");
        click("Delete");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(null, coll("City Lights"));
    }

    @Test
    public void viewMemberCollection() throws Exception {
        signIn("demo@example.com", "demo123");
        // The tab is clicked by its label, and the time that passes lets its page scroll in.
        click("Collections"); // the tab, whose page scrolls into place while time passes
        host.passTime(1000);
        host.click("item_collection_member_photo1", 0);
        assertEquals(CollectionViewActivity.class, host.top().getClass());
        assertEquals("Mountains", text("collection_view_header_name"));
        assertEquals("Anna", text("collection_view_header_author"));
        host.find("Valley Morning", 0);

        Store.User demo = server.store().userByEmail("demo@example.com");
        // The user already follows collection 1, so the click asks to unfollow, and the store
        // keeps the follow until button1 confirms.
        click("collection_view_header_follow");
        assertEquals("Unfollow this collection?", text("message"));
        assertTrue(demo.followedCollections.contains(1L));
        click("button1");
        assertFalse(demo.followedCollections.contains(1L));
        assertEquals("Follow", text("collection_view_header_follow"));
        // Clicking while not following follows again straight away, with no dialog.
        click("collection_view_header_follow");
        assertTrue(demo.followedCollections.contains(1L));

        click("collection_user_card");
        assertEquals(ProfileMemberActivity.class, host.top().getClass());
        assertEquals("u-anna", host.topIntent().getStringExtra("user_id"));
        host.back();
        // The second wallpaper in the list opens details with index 1 in POSITION.
        host.click("item_wallpaper_image", 1);
        assertEquals(WallpaperDetailsActivity.class, host.top().getClass());
        assertEquals(1, host.topIntent().getIntExtra(POSITION, -1));
        host.back();

        // a click that carries no list opens its one wallpaper at index 0
        BralazoApp.get(host.app).getEventBus().post(new OnWallpaperClick("p-02", "p-02"));
        host.settle();
        assertEquals(0, host.topIntent().getIntExtra(POSITION, -1));
    }
}
