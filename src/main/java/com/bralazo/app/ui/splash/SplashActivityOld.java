/*
 * Routes a launch to onboarding, sign-in, the live wallpaper picker, the startup screen or the
 * main screen. onCreate records the first launch time and looks up a Firebase dynamic link.
 * Whether that lookup succeeds or fails, checkAuthentication runs next, and for a signed-in user
 * it requests the profile and the topics. The Otto bus delivers completion events only between
 * onResume and onPause, and each one counts toward loadedAPIs. Once both have arrived, a stored
 * link naming a collection triggers a follow whose event then calls enterApp; otherwise enterApp
 * runs at once.
 */
package com.bralazo.app.ui.splash;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMyProfileLoaded;
import com.bralazo.app.data.service.events.OnTopicsLoaded;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.auth.SignInActivity;
import com.bralazo.app.ui.onboarding.OnboardingActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.startup.StartupActivity;
import com.bralazo.app.utils.DeepLinksUtils;
import com.bralazo.app.utils.MiscUtils;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

@Deprecated
public final class SplashActivityOld extends BaseActivity {
    /**
     * Load events that must arrive, one for the profile and one for the topics, before the app is
     * entered.
     */
    private static final int MAX_LOADED_APIS = 2;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only ever incremented, never reset for the life of this activity.
     */
    private int loadedAPIs = 0;
    /**
     * Lets enterApp send a first-launch user to the wallpaper picker even when the profile does
     * not follow the default collection.
     */
    private boolean collectionFollowed = false;

    @BindView(R.id.progress_view)
    ProgressBar progressView;

    @BindView(R.id.retry_view)
    ImageButton retryView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_old);
        unbinder = ButterKnife.bind(this);

        appPreferences.trySetFirstLaunchTime();

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (deepLink != null) {
                        Timber.i("deepLink=%s", deepLink);
                        DeepLinksUtils.setPendingDeepLink(this, deepLink);
                    } else {
                        Timber.i("No pending dynamic links");
                    }

                    // Called from both listeners so navigation goes on even when the link lookup
                    // fails.
                    checkAuthentication();
                })
                .addOnFailureListener(this, e -> {
                    Timber.w(e, "getDynamicLink:onFailure");
                    checkAuthentication();
                });
    }

    private void checkAuthentication() {
        // After the link is stored, so an invite link outlives the onboarding.
        if (!appPreferences.isOnboardingShown()) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }
        // An empty token sends the user to sign-in. Otherwise the two requests whose events drive
        // markApiAndCheckIfAllApiLoaded are started.
        if (appPreferences.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
        } else {
            Timber.i("Requesting profile and topics");
            userService.getMyProfile();
            searchService.getTopics();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events posted while the activity is paused are not delivered here.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        disposables.clear();
        super.onDestroy();
    }

    @Subscribe
    public void onProfileLoaded(OnMyProfileLoaded event) {
        Timber.i("onProfileLoaded");
        markApiAndCheckIfAllApiLoaded();
    }

    @Subscribe
    public void onTopicsLoaded(OnTopicsLoaded event) {
        Timber.i("onTopicsLoaded");
        markApiAndCheckIfAllApiLoaded();
    }

    @Subscribe
    public void onError(OnError event) {
        // The flow halts on any error event until the user taps retry.
        Timber.e("onError: %s", event);
        progressView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        Timber.i("onCollectionFollowChanged: %s", event.isFollowing());
        // Set to true whatever isFollowing reports, so a follow-change event of either kind
        // counts.
        collectionFollowed = true;
        enterApp();
    }

    @OnClick(R.id.retry_view)
    void onRetryClicked() {
        // Retry checks the token again, but it does not request the profile or topics a second
        // time. With a token present, it goes straight to enterApp.
        if (appPreferences.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
        } else {
            enterApp();
        }
    }

    private void enterApp() {
        // Example: on first launch, a profile following the default collection or
        // collectionFollowed being true opens the wallpaper chooser with request code 42. A first
        // launch without either goes to StartupActivity, and any later launch goes to
        // MainActivity.
        if (appPreferences.isFirstLaunch()) {
            if (appPreferences.isFirstLaunch() && (appPreferences.getProfile().isFollowForOthers() || collectionFollowed)) {
                // Set wallpaper right away if it is a new user following the default 'Others' collection
                // [applies on first time sign in] OR user just followed a collection via deep link
                MiscUtils.scheduleWallpaperCheckerAlarm(this);
                // Preselects the app's own wallpaper service in the system live wallpaper chooser.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, BralazoWallpaperService.class));
                startActivityForResult(intent, 42);
            } else {
                // Otherwise, go to the startup activity
                Intent intent = new Intent(this, StartupActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes the splash and any earlier activities
                // from the task, so Back cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            // Open main activity
            MiscUtils.scheduleWallpaperCheckerAlarm(this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 42 matches the chooser started in enterApp. resultCode is not read, so MainActivity
        // opens whether or not a wallpaper was set.
        if (requestCode == 42) {
            MiscUtils.scheduleWallpaperCheckerAlarm(this);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when the stored link has both userId and a numeric collectionId.
     */
    private boolean checkDeepLink() {
        Uri pendingDeepLink = DeepLinksUtils.getPendingDeepLink(this);
        // A follow is sent only when both query parameters exist, and userId's value is not used.
        // Example: ?userId=a&collectionId=17 follows collection 17 and returns true, while
        // collectionId=abc is logged and returns false.
        if (pendingDeepLink != null) {
            String userId = pendingDeepLink.getQueryParameter("userId");
            String collectionId = pendingDeepLink.getQueryParameter("collectionId");
            if (userId != null && collectionId != null) {
                try {
                    // Returning true hands navigation to onCollectionFollowChanged, which calls
                    // enterApp when the follow event arrives.
                    collectionService.followCollection(Long.valueOf(collectionId));
                    return true;
                } catch (NumberFormatException e) {
                    Timber.w(e);
                }
            }
        }
        return false;
    }

    private void markApiAndCheckIfAllApiLoaded() {
        Timber.i("markApiAndCheckIfAllApiLoaded: %d", loadedAPIs);
        // Example: the profile event makes the count 1 and the topics event makes it 2, which
        // meets MAX_LOADED_APIS. Any further event raises it to 3 and runs the check again.
        loadedAPIs += 1;
        if (loadedAPIs >= MAX_LOADED_APIS) {
            // When a follow was requested, enterApp waits for the follow event instead of running
            // now.
            if (checkDeepLink()) return;
            enterApp();
        }
    }
}
