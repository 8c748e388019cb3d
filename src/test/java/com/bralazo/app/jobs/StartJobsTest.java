package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.ui.auth.SignInActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.onboarding.OnboardingActivity;
import com.bralazo.app.ui.splash.SplashActivityOld;
import com.bralazo.app.ui.startup.StartupActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** J1-J8: launch, onboarding, sign-in and the first run, against the server replacement. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {

    private AppHost host;
    private Store store;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        store = AppHost.freshServer().store();
        host = new AppHost(System.out);
        prefs = BralazoApp.get(host.app).getAppPreferences();
    }

    /** J1 */
    @Test
    public void launchShowsOnboarding() throws Exception {
        Activity first = host.launch(null);
        assertTrue(first instanceof OnboardingActivity);
        assertNotNull(BralazoApp.get(first).getAppComponent());
    }

    /** J2: next, next, done marks it shown and the launcher goes on; the next launch skips it. */
    @Test
    public void onboardingDoneMarksItShown() throws Exception {
        host.launch(null);
        host.click("button_next", 0);
        host.click("button_next", 0);
        host.click("button_done", 0);
        assertTrue(prefs.isOnboardingShown());
        assertEquals(SignInActivity.class, host.top().getClass());
        assertEquals(SignInActivity.class, host.launch(null).getClass());
    }

    /** J3 (email and password in a POST form, not in the URL), and J7's first launch of a profile that does not follow Others: the startup. */
    @Test
    public void signInStoresTokenThenRoutes() throws Exception {
        assertEquals(StartupActivity.class, host.launchSignedIn("demo@example.com", "demo123", true).getClass());
        assertFalse(prefs.getAuthToken().isEmpty());
    }

    /** Empty fields send nothing; 401 and 402 of sign-in, 409 and 410 of sign-up show their messages. */
    @Test
    public void authErrorsShowTheirMessages() throws Exception {
        prefs.markOnboardingShown();
        host.launch(null);
        host.click("sign_in_submit", 0);
        assertEquals("Required", String.valueOf(((TextView) host.find("sign_in_email", 0)).getError()));
        assertEquals(0, ShadowToast.shownToastCount());

        signIn("demo@example.com", "wrong");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        signIn("pending@example.com", "pending123");
        assertEquals("Your account is not activated yet. Check your email.", ShadowToast.getTextOfLatestToast());

        host.click("sign_in_switch", 0);
        signUp("newbie", "demo@example.com");
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        signUp("Anna", "newbie@example.com");
        assertEquals("This username is already taken", ShadowToast.getTextOfLatestToast());
        assertEquals(SignInActivity.class, host.top().getClass());
        assertTrue(prefs.getAuthToken().isEmpty());
    }

    /** J4: the inviter comes from the invite link the app was opened with, before the onboarding. */
    @Test
    public void signUpTakesInviterFromLink() throws Exception {
        host.launch(Uri.parse("https://gallery.example/invites?userId=u-anna"));
        host.click("button_skip", 0);
        host.click("sign_in_switch", 0);
        signUp("newbie", "newbie@example.com");
        assertEquals(StartupActivity.class, host.top().getClass());
        assertEquals("u-anna", store.userByEmail("newbie@example.com").inviterId);
    }

    /** J5 */
    @Test
    public void passwordRecoveryShowsMessage() throws Exception {
        prefs.markOnboardingShown();
        host.launch(null);
        host.type("sign_in_email", "demo@example.com");
        host.click("sign_in_forgot", 0);
        assertEquals("Password recovery instructions have been sent to your email", ShadowToast.getTextOfLatestToast());
        assertTrue(store.passwordRecoveries().contains("demo@example.com"));
    }

    /** J6: the stand-in's account chooser gives the id token; a new email makes an account. */
    @Test
    public void googleSignInMakesAccount() throws Exception {
        prefs.markOnboardingShown();
        host.launch(null);
        host.click("sign_in_google", 0);
        assertEquals(GoogleSignInActivity.class, host.top().getClass());
        host.type("edit", "new.face@example.com");
        host.click("button1", 0);
        assertEquals(StartupActivity.class, host.top().getClass());
        assertNotNull(store.userByEmail("new.face@example.com"));
    }

    /** J7: after the first launch, profile and topics load and the main screen opens. */
    @Test
    public void tokenLoadsProfileThenMain() throws Exception {
        assertEquals(MainActivity.class, host.launchSignedIn("demo@example.com", "demo123", false).getClass());
        assertEquals("demo", prefs.getProfile().getDisplayName());
        assertFalse(prefs.getTopics().isEmpty());
    }

    /** A first launch goes to the live-wallpaper picker when the profile follows Others or an invite link followed a collection. */
    @Test
    public void firstLaunchPicker() throws Exception {
        host.launchSignedIn("max@example.com", "max123", true);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, host.otherApp().getAction());
        host.answer(Activity.RESULT_CANCELED, (Intent) null);
        assertEquals(MainActivity.class, host.top().getClass());

        prefs.setAuthToken("");
        host.launch(Uri.parse("https://gallery.example/invites?userId=u-anna&collectionId=3"));
        host.type("sign_in_email", "demo@example.com");
        host.type("sign_in_password", "demo123");
        host.click("sign_in_submit", 0);
        assertTrue(store.userByEmail("demo@example.com").followedCollections.contains(3L));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, host.otherApp().getAction());
    }

    /** A failed load swaps the progress for the retry button, which routes on. */
    @Test
    public void failedLoadOffersRetry() throws Exception {
        host.launchSignedIn("demo@example.com", "demo123", false);
        AppHost.serverUp(false);
        try {
            assertEquals(SplashActivityOld.class, host.launch(null).getClass());
            assertEquals(View.GONE, host.top().findViewById(com.bralazo.app.R.id.progress_view).getVisibility());
        } finally {
            AppHost.serverUp(true);
        }
        host.click("retry_view", 0);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** J8: tapping follows and unfollows; complete starts the downloads, opens the picker, then the main screen. */
    @Test
    public void startupChoosesCollectionsThenCompletes() throws Exception {
        host.launchSignedIn("demo@example.com", "demo123", true);
        host.click("Ocean", 0);
        assertTrue(store.userByEmail("demo@example.com").followedCollections.contains(2L));
        host.click("Mountains", 0);
        assertFalse(store.userByEmail("demo@example.com").followedCollections.contains(1L));
        CacheService cache = ReflectionHelpers.getField(host.top(), "cacheService");
        host.click("Complete", 0);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, host.otherApp().getAction());
        assertFalse(prefs.isFirstLaunch());
        host.awaitDownloads();
        assertTrue(cache.getWallpapersCacheSize() > 0);
        host.answer(Activity.RESULT_OK, (Intent) null);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** At least one collection: none chosen stops complete; the last one cannot be unchecked. */
    @Test
    public void startupKeepsOneCollection() throws Exception {
        prefs.markOnboardingShown();
        host.launch(null);
        host.click("sign_in_switch", 0);
        signUp("newbie", "newbie@example.com");
        host.click("Complete", 0);
        assertEquals("Please select at least one", dialogMessage());
        host.click("button1", 0);
        assertNull(host.otherApp());

        host.click("Ocean", 0);
        host.click("Ocean", 0);
        assertEquals("You must follow at least one collection.", dialogMessage());
        assertTrue(store.userByEmail("newbie@example.com").followedCollections.contains(2L));
    }

    private String dialogMessage() {
        return ((TextView) host.topDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void signIn(String email, String password) throws Exception {
        host.type("sign_in_email", email);
        host.type("sign_in_password", password);
        host.click("sign_in_submit", 0);
    }

    private void signUp(String username, String email) throws Exception {
        host.type("sign_in_username", username);
        signIn(email, "secret1");
    }
}
