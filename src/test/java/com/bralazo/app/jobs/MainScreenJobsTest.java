/*
 * Drives the signed-in main screen through the AppHost harness against a freshly seeded server,
 * then checks what the screen shows and what the server's store recorded. Each test starts from
 * setUp, which resets the server, builds a new host and marks the location question as asked, so
 * signIn can expect MainActivity on top. The helpers find views inside a given tab fragment of the
 * top activity, tap buttons inside list rows and read item names from a list's adapter, whichever
 * of the two adapter kinds it uses. The tests cover the featured list's paging and refresh,
 * following and unfollowing collections and members, topic and search filters, the drawer's
 * destinations, adding a photo, and a deep link kept until sign-in.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.MemberProfileShort;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.ui.adapters.AbstractAdapter;
import com.bralazo.app.ui.adapters.EndlessStateAdapter;
import com.bralazo.app.ui.auth.SignInActivity;
import com.bralazo.app.ui.collection.CollectionActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.main.collections.CollectionsFragment;
import com.bralazo.app.ui.main.featured.FeaturedAdapter;
import com.bralazo.app.ui.main.featured.FeaturedFragment;
import com.bralazo.app.ui.main.following.FollowingFragment;
import com.bralazo.app.ui.main.members.MembersFragmentOld;
import com.bralazo.app.ui.photo.PhotoActivity;
import com.bralazo.app.ui.preferences.PrefActivity;
import com.bralazo.app.ui.profile.ProfileMyActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.utils.DeepLinksUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** J9-J16: the main screen, against the server replacement. */
@RunWith(AppTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Rebuilt in setUp for every test; each test drives the app through this harness.
     */
    private AppHost host;
    /**
     * The reset server's records, read directly to check what the app's requests changed.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the host is built, so every test starts from the same seed
        // data.
        store = AppHost.freshServer().store();
        host = new AppHost(System.out);
        // Without this flag the location question would come up after sign-in and MainActivity
        // would not be the top screen that signIn asserts.
        BralazoApp.get(host.app).getAppPreferences().markLocationPermissionAsked();
    }

    private void signIn() throws Exception {
        // The third argument is passed as false here and in every other caller shown.
        assertEquals(MainActivity.class, host.launchSignedIn("demo@example.com", "demo123", false).getClass());
    }

    private Store.User demo() {
        // Reads the live store record on each call, so follow and unfollow assertions see the
        // latest server state.
        return store.userByEmail("demo@example.com");
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Class<? extends Fragment> tab, int id) {
        // Takes the first fragment of the requested class in the top activity's support fragment
        // manager. The top activity must be a FragmentActivity, and the fragment must already have
        // a view, which is why tests open neighbouring tabs before reading them.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (V) f.getView().findViewById(id);
            }
        }
        // Fails the test with the tab's class name when no such fragment is attached.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** A tab's page scrolls into place while time passes (the toolbar follows once it rests). */
    private void openTab(String title) throws Exception {
        // Index 0 clicks the first view that matches the title.
        host.click(title, 0);
        host.passTime(1000);
    }

    private void openDrawer() throws Exception {
        host.click("main_toolbar_menu", 0);
        host.passTime(1000);
    }

    /** A finger pulls the tab's list down (the start's command pull). */
    private SwipeRefreshLayout swipeToRefresh(Class<? extends Fragment> tab, int id) throws Exception {
        // The harness pulls by resource entry name, so the id is turned back into its name. The
        // layout is then looked up again for isRefreshing checks.
        host.pull(host.app.getResources().getResourceEntryName(id));
        return view(tab, id);
    }

    /** Taps a view of a row of a list. */
    private void tap(RecyclerView list, int row, int id) throws Exception {
        // getChildAt counts attached child views, not adapter positions, so row 0 is the first row
        // on screen. settle lets the request started by the click finish before any assertion.
        list.getChildAt(row).findViewById(id).performClick();
        host.settle();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The names in a list's adapter. */
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // AbstractAdapter exposes getDataset and EndlessStateAdapter exposes getItems. Any other
        // adapter type fails with ClassCastException.
        for (Object o : adapter instanceof AbstractAdapter ? ((AbstractAdapter<?>) adapter).getDataset()
                : ((EndlessStateAdapter<?, ?>) adapter).getItems()) {
            // Wallpapers give their photo title and collections give their name. Any other item is
            // cast to MemberProfileShort for its display name.
            out.add(o instanceof Wallpaper ? ((Wallpaper) o).getPhoto_title()
                    : o instanceof MemberCollectionShort ? ((MemberCollectionShort) o).getName()
                    : ((MemberProfileShort) o).getMemberDisplayName());
        }
        return out;
    }

    private String message() {
        return ((TextView) host.find("message", 0)).getText().toString();
    }

    @Test
    public void featuredPagesToTheLastPageAndRefreshes() throws Exception {
        // 150 extra public photos plus the seed's 10 make 160, which fills one page of 100 and a
        // second page of 60. The newest photo, Extra 149, comes first.
        for (int i = 0; i < 150; i++) {
            store.addPhoto(6, "Extra " + i);
        }
        signIn();
        RecyclerView list = view(FeaturedFragment.class, R.id.recycler_view);
        FeaturedAdapter adapter = (FeaturedAdapter) list.getAdapter();
        assertEquals(100, names(list).size());
        assertEquals("Extra 149", names(list).get(0));
        // After 100 items, position 100 holds the load-more row.
        assertTrue(adapter.isLoadMorePosition(100));

        // The load-more row has to be scrolled on screen before its button can be clicked.
        list.scrollToPosition(100);
        host.settle();
        host.click("load_more_button", 0);
        assertEquals(160, names(list).size()); // 150 and the 10 public photos of the seed
        assertEquals(160, adapter.getItemCount()); // the last page: no load-more row

        // Added after the list loaded, so it only shows up through the refresh below.
        store.addPhoto(6, "Fresh");
        host.scroll("recycler_view", -100000); // back to the top, where a pull refreshes
        // A finished refresh reloads only the first page: 100 items with the new photo on top.
        assertFalse(swipeToRefresh(FeaturedFragment.class, R.id.swipe_refresh_layout).isRefreshing());
        assertEquals("Fresh", names(list).get(0));
        assertEquals(100, names(list).size());
    }

    @Test
    public void collectionsTabFollowsAndUnfollowsWithTheRestrictionOn409() throws Exception {
        signIn();
        openTab("Collections");
        RecyclerView list = view(CollectionsFragment.class, R.id.recycler_view);
        // Row 1 is the Ocean collection, id 2, which demo does not follow in the seed.
        assertEquals("Ocean", text(list, 1, R.id.item_collection_user_name));
        assertEquals("Follow", text(list, 1, R.id.item_collection_member_follow));

        // Following takes a single tap, while unfollowing below first asks for confirmation.
        tap(list, 1, R.id.item_collection_member_follow);
        assertTrue(demo().followedCollections.contains(2L));
        assertEquals("Unfollow", text(list, 1, R.id.item_collection_member_follow));
        tap(list, 1, R.id.item_collection_member_follow);
        host.click("Unfollow", 0); // the confirmation
        assertFalse(demo().followedCollections.contains(2L));
        assertEquals("Follow", text(list, 1, R.id.item_collection_member_follow));

        // With collection 4 removed straight from the store, collection 1 in row 0 is the only one
        // followed. Its unfollow is refused with the restriction dialog, and both the store and
        // the button keep the follow.
        demo().followedCollections.remove(4L); // Mountains is the last one followed: the server answers 409
        tap(list, 0, R.id.item_collection_member_follow);
        host.click("Unfollow", 0);
        assertEquals(host.app.getString(R.string.dialog_unfollow_restriction), message());
        assertTrue(demo().followedCollections.contains(1L));
        assertEquals("Unfollow", text(list, 0, R.id.item_collection_member_follow));
    }

    @Test
    public void followingTabShowsFollowedAndTheirWallpapersAndUnfollows() throws Exception {
        signIn();
        openTab("Collections"); // the Following page is made while hidden
        openTab("Following");
        // The toolbar's toggle is shown only while the Following page is in front.
        assertEquals(View.VISIBLE, host.find("main_toolbar_following", 0).getVisibility());
        RecyclerView grid = view(FollowingFragment.class, R.id.following_collections);
        assertEquals(Arrays.asList("Mountains", "City Lights"), names(grid));
        assertEquals(Arrays.asList("Anna"), names(view(FollowingFragment.class, R.id.following_members_list)));

        // The toggle switches the grid from the followed collections to their wallpapers; a second
        // click switches it back.
        host.click("main_toolbar_following", 0);
        assertEquals(Arrays.asList("Skyline", "Night Avenue", "Valley Morning", "Alpine Peak"), names(grid));
        host.click("main_toolbar_following", 0);
        assertEquals(Arrays.asList("Mountains", "City Lights"), names(grid));

        // Row 1 is City Lights, id 4.
        tap(grid, 1, R.id.item_collection_member_follow);
        host.click("Unfollow", 0);
        assertEquals(Arrays.asList("Mountains"), names(grid));
        assertFalse(demo().followedCollections.contains(4L));
        // Unlike the Collections tab, the refusal comes straight after the tap, with no
        // confirmation to click.
        tap(grid, 0, R.id.item_collection_member_follow); // the last one: refused here
        assertEquals(host.app.getString(R.string.dialog_unfollow_restriction), message());
        assertTrue(demo().followedCollections.contains(1L));
    }

    @Test
    public void membersTabFollowsAndPagesWithoutRepeatingRows() throws Exception {
        // The three-digit numbers keep alphabetical order equal to numeric order. With the seed's
        // Anna and Max the list has 132 members: a first page of 100 and a second of 32.
        for (int i = 0; i < 130; i++) {
            store.addMember(String.format("Zed %03d", i));
        }
        signIn();
        openTab("Collections");
        openTab("Following");
        openTab("Members");
        // This fragment reuses the following_collections id for its list of all members.
        RecyclerView all = view(MembersFragmentOld.class, R.id.following_collections);
        assertEquals("Anna", names(view(MembersFragmentOld.class, R.id.following_members_list)).get(0));
        assertEquals(Arrays.asList("Anna", "Max", "Zed 000"), names(all).subList(0, 3));
        assertEquals(100, names(all).size());

        tap(all, 1, R.id.item_member_follow); // Max
        assertTrue(demo().followedMembers.contains("u-max"));
        assertEquals("Unfollow", text(all, 1, R.id.item_member_follow));
        tap(all, 0, R.id.item_member_follow); // Anna, after the confirmation
        host.click("Unfollow", 0);
        assertFalse(demo().followedMembers.contains("u-anna"));
        assertEquals("Follow", text(all, 0, R.id.item_member_follow));

        // The finally block brings the server back even if the scroll throws, so the next
        // assertions and tests see it up.
        AppHost.serverUp(false);
        try {
            host.scroll("following_collections", null); // to the end: the next page fails
        } finally {
            AppHost.serverUp(true);
        }
        // The failed request leaves the first page alone.
        assertEquals(100, names(all).size());
        host.scroll("following_collections", -500);
        // Scrolling away and back to the end asks for the same page again rather than skipping it,
        // giving 132.
        host.scroll("following_collections", null); // the same page asked for again
        assertEquals(132, names(all).size());
        swipeToRefresh(MembersFragmentOld.class, R.id.following_swipe);
        // The HashSet check makes sure the refreshed page holds no name twice.
        assertEquals(100, names(all).size()); // page 0 again, not page 1 twice
        assertEquals(100, new HashSet<>(names(all)).size());
    }

    @Test
    public void topicAndTagsFilterTheListsAndClearResets() throws Exception {
        signIn();
        RecyclerView featured = view(FeaturedFragment.class, R.id.recycler_view);
        // With no filter, the featured list holds the seed's 10 public photos.
        assertEquals(10, names(featured).size());

        host.click("main_toolbar_filters", 0);
        host.passTime(500);
        RecyclerView topics = (RecyclerView) host.find("filter_list", 0);
        // Row 1 of the topic list is Ocean.
        tap(topics, 1, R.id.item_filter_title);
        assertEquals(Arrays.asList("Sunset Waves", "Deep Blue"), names(featured)); // Ocean
        assertEquals(View.VISIBLE, host.find("main_list_topic_indicator", 0).getVisibility());
        openTab("Collections");
        RecyclerView collections = view(CollectionsFragment.class, R.id.recycler_view);
        // The chosen topic also filters the Collections tab.
        assertEquals(Arrays.asList("Ocean"), names(collections));

        host.click("main_toolbar_filters", 0);
        host.passTime(500);
        host.click("filter_clear", 0);
        // Clearing the topic brings back all 6 collections.
        assertEquals(6, names(collections).size());

        // The search typed on one tab filters the collections, the featured list and the members
        // alike once entered.
        host.type("main_toolbar_search", "night");
        host.enter("main_toolbar_search");
        assertEquals(Arrays.asList("City Lights"), names(collections));
        assertEquals(Arrays.asList("Night Avenue"), names(featured));
        openTab("Following");
        openTab("Members");
        assertEquals(Arrays.asList("Max"), names(view(MembersFragmentOld.class, R.id.following_collections)));
        host.click("main_toolbar_filters", 0);
        host.passTime(500);
        // The topic filter combines with the search text that is still active.
        tap((RecyclerView) host.find("filter_list", 0), 5, R.id.item_filter_title); // Family: no member
        assertEquals(Arrays.asList(), names(view(MembersFragmentOld.class, R.id.following_collections)));
    }

    @Test
    public void drawerOpensProfileCollectionSettingsHelpAndLogsOut() throws Exception {
        store.addCollection("u-demo", "Second"); // the free plan's two collections
        signIn();
        openDrawer();
        assertEquals("demo", ((TextView) host.find("main_drawer_name", 0)).getText().toString());
        host.click("main_drawer_header", 0);
        assertEquals(ProfileMyActivity.class, host.top().getClass());
        host.back();

        openDrawer();
        // Demo Picks, collection 7, opens in mode 0 from the drawer.
        host.click("Demo Picks", 0);
        assertEquals(CollectionActivity.class, host.top().getClass());
        assertEquals(7L, host.top().getIntent().getLongExtra(CollectionActivity.EXTRA_COLLECTION_ID, -1));
        assertEquals(0, host.top().getIntent().getIntExtra(CollectionActivity.EXTRA_OPEN_MODE, -1));
        host.back();

        openDrawer();
        host.click(host.app.getString(R.string.label_create_new_collection), 0);
        // The added Second collection puts demo at the limit, so creating a new one only shows a
        // toast.
        assertEquals("Maximum collections limit reached.", ShadowToast.getTextOfLatestToast());
        host.click(host.app.getString(R.string.drawer_settings), 0);
        assertEquals(PrefActivity.class, host.top().getClass());
        host.back();

        openDrawer();
        host.click(host.app.getString(R.string.drawer_help), 0);
        host.click("button_ask_us", 0);
        assertEquals("mailto", host.topIntent().getData().getScheme());
        host.back();
        // With checkActivities on, Robolectric resolves only activities that are registered, so
        // the mailto intent finds none and the app shows its toast instead.
        shadowOf(host.app).checkActivities(true); // a phone with no email app
        openDrawer();
        host.click(host.app.getString(R.string.drawer_help), 0);
        host.click("button_ask_us", 0);
        assertEquals("Can't open provided link", ShadowToast.getTextOfLatestToast());
        shadowOf(host.app).checkActivities(false);
        openDrawer();
        host.click(host.app.getString(R.string.drawer_help), 0);
        // Reset opens the live wallpaper chooser and sets the stored wallpaper index to -1.
        host.click("button_reset", 0);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, host.topIntent().getAction());
        assertEquals(-1, BralazoApp.get(host.app).getAppPreferences().getCurrentWallpaperIndex());
        host.back();

        openDrawer();
        RecyclerView drawer = (RecyclerView) host.find("main_drawer_list", 0);
        // Logout is the last drawer row and has to be attached before it can be clicked by its
        // text.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1); // the last row
        host.settle();
        host.click(host.app.getString(R.string.drawer_logout), 0);
        assertEquals(SignInActivity.class, host.top().getClass());
        // Logging out leaves an empty auth token and returns to SignInActivity.
        assertEquals("", BralazoApp.get(host.app).getAppPreferences().getAuthToken());
    }

    @Test
    public void addPhotoByTheButtonOrASharedImageGoesToTheUploadOfTheChosenCollection() throws Exception {
        signIn();
        host.click("main_list_edit_buttons", 0);
        host.passTime(500);
        host.click("main_list_new", 0);
        host.answer(Activity.RESULT_OK, (Intent) null); // the storage permission
        host.click("Demo Picks", 0);
        host.answer(Activity.RESULT_OK, new File("stubs/server/images/wall_01.png")); // the gallery
        assertEquals(PhotoActivity.class, host.top().getClass());
        assertEquals(7L, host.top().getIntent().getLongExtra("collection_id", -1));
        // A photo picked from the gallery opens PhotoActivity in mode 1, while a shared image
        // below uses mode 2 and carries photo_uri.
        assertEquals(1, host.top().getIntent().getIntExtra("open_mode", -1));

        // The shared image goes through the same collection chooser as the add button.
        host.share(new File("stubs/server/images/wall_02.png"));
        host.click("Demo Picks", 0);
        assertEquals(PhotoActivity.class, host.top().getClass());
        assertEquals(7L, host.top().getIntent().getLongExtra("collection_id", -1));
        assertEquals(2, host.top().getIntent().getIntExtra("open_mode", -1));
        assertTrue(host.top().getIntent().getParcelableExtra("photo_uri").toString().endsWith("wall_02.png"));
    }

    @Test
    public void pendingLinkWithAWallpaperIdOpensItAfterSignIn() throws Exception {
        // With onboarding and the first launch both marked as done, the link launch leads straight
        // to the sign-in form.
        BralazoApp.get(host.app).getAppPreferences().markOnboardingShown();
        BralazoApp.get(host.app).getAppPreferences().setFirstLaunch(false);
        // The wallpaperId query parameter, p-03, is held as a pending link until sign-in succeeds.
        host.launch(Uri.parse("https://gallery.example/invites?wallpaperId=p-03"));
        host.type("sign_in_email", "demo@example.com");
        host.type("sign_in_password", "demo123");
        host.click("sign_in_submit", 0);
        assertEquals(WallpaperDetailsActivity.class, host.top().getClass());
        // Deep Blue is the title of wallpaper p-03.
        host.find("Deep Blue", 0);
        // Once the pending link has been opened it is cleared.
        assertEquals(null, DeepLinksUtils.getPendingDeepLink(host.app));
    }
}
