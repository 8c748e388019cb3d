/*
 * Walks the photo upload and edit flows through the app's screens, then reads the stored photo,
 * its files and its collection from the server's store. GraphicsMode NATIVE makes Bitmap encode
 * and decode real pixels, which the crop sizes and the narrow test image depend on. run feeds text
 * commands to the host and retries any command that throws IllegalArgumentException, up to five
 * tries with 500 ms between them, so views that appear after loading can still be reached. pick
 * drives the main screen's add button up to the gallery answer. uploadProgress reaches the details
 * step's progress dialog through reflection, so tests can read its byte total and whether it is
 * showing.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.photo.PhotoActivity;
import com.bralazo.app.ui.photo.PhotoDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** J25-J26: uploading a photo and editing its details, against the server replacement. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    /**
     * 62 characters, inside the 50 to 5000 description range.
     */
    private static final String DESCRIPTION = "A quiet sunrise over the mountains, seen from the hut at dawn.";
    private static final File WALL_01 = new File("stubs/server/images/wall_01.png");
    private static final File SILENCE = new File("stubs/server/audio/silence.wav");

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppHost host;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppHost.freshServer().store();
        host = new AppHost(System.out);
    }

    /** Signs in past the location question to the main screen. */
    private void signIn(String email, String password) throws Exception {
        // Set before the launch so the location question never comes up.
        BralazoApp.get(host.app).getAppPreferences().markLocationPermissionAsked();
        host.launchSignedIn(email, password, false);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** Runs the commands; a view not on the screen yet is looked for again while the app loads. */
    private void run(String... commands) throws Exception {
        for (String c : commands) {
            System.out.println("> " + c);
            // Any other exception stops the test at once. On the fifth IllegalArgumentException
            // the error is thrown again, after up to 2000 ms of waiting.
            for (int tries = 1; ; tries++) {
                try {
                    host.command(c);
                    break;
                } catch (IllegalArgumentException e) {
                    if (tries == 5) {
                        throw e;
                    }
                    host.passTime(500);
                }
            }
        }
    }

    /** The main screen's add button, the storage permission granted, a collection chosen, the gallery answered. */
    private void pick(String collection, File image) throws Exception {
        // "ok" grants the storage permission before the collection is chosen.
        run("click main_list_edit_buttons", "click main_list_new", "ok", "click " + collection);
        host.answer(Activity.RESULT_OK, image);
    }

    private String text(String view) {
        return ((TextView) host.find(view, 0)).getText().toString();
    }

    private CharSequence error(String view) {
        return ((TextView) host.find(view, 0)).getError();
    }

    private Store.Photo photo(String title) {
        // Returns the first photo whose title matches, or null.
        return store.photos().stream().filter(p -> title.equals(p.title)).findFirst().orElse(null);
    }

    private List<String> photosOf(String collection) {
        // Returns the store's own list, so adding ids to it changes the collection on the server.
        return store.collections().stream().filter(c -> c.name.equals(collection)).findFirst().get().photos;
    }

    private int[] size(Store.Photo p, String type) {
        // Files are keyed by photo uuid and crop type. Decoding the bytes gives {width, height}.
        byte[] data = store.file("photo/" + p.uuid + "/" + type);
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        return new int[]{b.getWidth(), b.getHeight()};
    }

    /** The upload's progress dialog of the details step on screen. */
    private ProgressDialog uploadProgress() {
        // The details step is a child fragment of the fragment in photo_fragment, and its dialog
        // is held in the progressIndicator field.
        Fragment crop = ((PhotoActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
        for (Fragment f : crop.getChildFragmentManager().getFragments()) {
            if (f instanceof PhotoDetailsFragment) {
                return ReflectionHelpers.getField(ReflectionHelpers.getField(f, "progressIndicator"), "progressDialog");
            }
        }
        throw new AssertionError("no details step");
    }

    @Test
    public void uploadPickedPhotoThroughThreeCrops() throws Exception {
        signIn("demo@example.com", "demo123");
        pick("Demo Picks", WALL_01);
        // The first crop is 9:16, and each Next moves on by one crop, three crops in all.
        assertEquals("Crop 9:16", text("photo_toolbar_title"));
        run("click Next", "click Next", "click Next");
        // The title is prefilled from the file name without its extension.
        assertEquals("wall_01", text("photo_edit_name"));
        run("type photo_edit_name Hut at dawn", "type photo_edit_description " + DESCRIPTION,
                "type photo_edit_tags dawn, hut", "type photo_edit_copyright Demo User", "click photo_edit_downloads",
                "click photo_edit_buttons_audio", "click dialog_add_audio_button");
        host.answer(Activity.RESULT_OK, SILENCE);
        assertEquals("silence.wav", text("dialog_add_audio_text"));
        // Captured before the upload, so its maximum can be read after the activity has finished.
        ProgressDialog progress = uploadProgress();
        run("click button1", "click Complete");

        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("Photo added", ShadowToast.getTextOfLatestToast());
        Store.Photo p = photo("Hut at dawn");
        assertEquals(DESCRIPTION, p.desc);
        assertEquals(List.of("dawn", "hut"), p.tags);
        assertEquals("Demo User", p.copyright);
        assertTrue(p.downloadable);
        assertFalse(p.receiveContribution);
        assertNotNull(p.audio);
        assertEquals(SILENCE.length(), store.file("audio/" + p.audio).length);
        assertTrue(photosOf("Demo Picks").contains(p.uuid));
        // the three crops 9:16, 3:4 and 2:3 of the 360x640 image, the original and the thumbnail
        assertEquals(640, size(p, "16_10")[1]);
        // At a width of 360, the 3:4 crop is 360*4/3 = 480 high and the 2:3 crop is 360*3/2 = 540
        // high.
        assertEquals(480, size(p, "4_3")[1]);
        assertEquals(540, size(p, "3_2")[1]);
        // the upload's progress counts the bytes of the five images
        long total = 0;
        for (String type : new String[]{"ORIGINAL", "THUMB", "16_10", "4_3", "3_2"}) {
            total += store.file("photo/" + p.uuid + "/" + type).length;
        }
        assertEquals(total, progress.getMax());
        // and the photo is in its collection
        run("click main_toolbar_menu", "click item_drawer_sublist_name 1");
        assertEquals("Demo Picks", text("collection_edit_header_name"));
        host.find("Hut at dawn", 0);
    }

    /** A shared image, a title of 50 and a description of 50 characters, the question on mobile data, a failed upload. */
    @Test
    public void uploadSharedPhotoAsksFirstOnMobileData() throws Exception {
        signIn("demo@example.com", "demo123");
        host.share(new File("stubs/server/images/wall_02.png"));
        run("click Demo Picks");
        assertEquals(PhotoActivity.class, host.top().getClass());
        // 50 is the longest title allowed and the shortest description allowed.
        String title = "T".repeat(50);
        run("click Next", "click Next", "click Next", "type photo_edit_name " + title,
                "type photo_edit_description " + "d".repeat(50), "network mobile", "click Complete");
        assertEquals("Mobile data", text("alertTitle"));
        int before = store.photos().size();
        // Cancelling the mobile data question uploads nothing.
        run("click Cancel");
        assertEquals(before, store.photos().size());
        // The upload fails while the server is stopped; the wait lets the failure reach the
        // screen.
        run("server stop", "click Complete", "click Upload", "server start", "wait 2000");
        assertFalse(uploadProgress().isShowing()); // the failed upload's progress is gone
        run("click Complete", "click Upload");
        assertTrue(photosOf("Demo Picks").contains(photo(title).uuid));
    }

    @Test
    public void editPhotoDetailsWithNewAudio() throws Exception {
        signIn("anna@example.com", "anna123");
        // Anna's second drawer collection, then its first wallpaper's edit action.
        run("click main_toolbar_menu", "click item_drawer_sublist_name 1", "click item_wallpaper_menu", "menu action_edit");
        assertEquals("Alpine Peak", text("photo_edit_name"));
        assertEquals("mountain, snow, nature", text("photo_edit_tags"));
        // the pro plan has the website and the call-to-action button, prefilled from the photo
        run("type photo_edit_name Alpine Peak at noon", "type photo_edit_description " + DESCRIPTION,
                "click photo_edit_buttons_website");
        // The website field is prefilled from the stored photo.
        assertEquals("https://anna.example/alpine", text("dialog_add_website_text"));
        run("type dialog_add_website_text https://anna.example/noon", "click button1",
                "click photo_edit_buttons_button", "type dialog_add_button_text Buy a print", "click button1",
                "click photo_edit_buttons_audio", "click dialog_add_audio_button");
        host.answer(Activity.RESULT_OK, SILENCE);
        run("click button1", "click photo_edit_save");

        assertEquals("Photo updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpine Peak at noon", text("item_wallpaper_footer_title"));
        Store.Photo p = photo("Alpine Peak at noon");
        assertEquals(DESCRIPTION, p.desc);
        assertEquals("https://anna.example/noon", p.wwwLink);
        assertEquals("Buy a print", p.customButtonText);
        // Only the button's text was typed, so the stored button link stays as it was.
        assertEquals("https://anna.example/shop", p.customButtonWWWLink);
        assertNotNull(p.audio);
        assertEquals(SILENCE.length(), store.file("audio/" + p.audio).length);
    }

    /** Ratio over 5, a file without extension, title 1-50, description 50-5000, audio up to 500 KB; the free plan's website and button. */
    @Test
    public void fieldRulesAndFreePlanRefuse() throws Exception {
        File narrow = tmp.newFile("narrow.png");
        try (FileOutputStream o = new FileOutputStream(narrow)) {
            // 501/100 = 5.01, just over the allowed ratio of 5, so the pick is refused.
            Bitmap.createBitmap(100, 501, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        File big = tmp.newFile("big.wav");
        // 500 * 1024 + 1 = 512001 bytes, one byte over the audio limit.
        Files.write(big.toPath(), new byte[500 * 1024 + 1]);
        int before = store.photos().size();
        signIn("demo@example.com", "demo123");
        pick("Demo Picks", narrow);
        assertEquals("Wrong image ratio", text("alertTitle"));
        File plain = new File(tmp.getRoot(), "wall01"); // no extension
        Files.copy(WALL_01.toPath(), plain.toPath());
        run("click Pick");
        host.answer(Activity.RESULT_OK, plain);
        run("click Next", "click Next", "click Next");
        assertEquals("wall01", text("photo_edit_name"));
        // The title is left blank and the description empty, which hits the Required and
        // minimum-length errors.
        run("type photo_edit_name  ", "click Complete");
        assertEquals("Required", error("photo_edit_name"));
        assertEquals("Minimum description length is 50", error("photo_edit_description"));
        // Each value is one character over its limit.
        run("type photo_edit_name " + "T".repeat(51), "type photo_edit_description " + "d".repeat(5001), "click Complete");
        assertEquals("Title is too long", error("photo_edit_name"));
        assertEquals("Maximum description length is 5000", error("photo_edit_description"));
        // None of the refused attempts stored a photo.
        assertEquals(before, store.photos().size());

        run("click photo_edit_buttons_audio", "click dialog_add_audio_button");
        host.answer(Activity.RESULT_OK, big);
        assertEquals("The audio file is too large", error("dialog_add_audio_text"));
        run("click button1");
        // The free plan hides the website button, and its call-to-action button opens a
        // not-available dialog.
        assertEquals(View.GONE, host.top().findViewById(R.id.photo_edit_buttons_website).getVisibility());
        run("click photo_edit_buttons_button");
        assertEquals("Not available in your current plan", text("alertTitle"));
    }

    /** The free plan's 10 photos: the chooser refuses another one. */
    @Test
    public void photoLimitOfThePlanRefusesUpload() throws Exception {
        List<String> picks = photosOf("Demo Picks");
        // Adds the ids p-02 to p-09 to Demo Picks through the live list, so the collection reaches
        // the free plan's limit before sign-in.
        for (int i = 2; i <= 9; i++) {
            picks.add("p-0" + i);
        }
        signIn("demo@example.com", "demo123");
        run("click main_list_edit_buttons", "click main_list_new", "ok", "click Demo Picks");
        // The chooser refuses and the app stays on the main screen with the photo limit message.
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(host.app.getString(R.string.dialog_photo_limit_message), text("message"));
    }
}
