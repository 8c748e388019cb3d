/*
 * The main screen shown after sign-in: it hosts a four-tab pager, a tokenized search field, a
 * topic filter panel and a navigation drawer, and turns their events into activity launches and
 * dialogs. onCreate sends users with no auth token to sign-in and stops. Otherwise it seeds the
 * search, consumes any pending deep link, wires the toolbar and pager, handles shared images and
 * may ask for rating and location permission. onResume registers with the event bus and rebuilds
 * the drawer; onPause unregisters, so the @Subscribe handlers run only while the activity is
 * resumed. The view model's filter data, a search list plus a topic, is the state that the search,
 * topic and pager code all read or write.
 */
package com.bralazo.app.ui.main;

import android.Manifest;
import android.app.WallpaperManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.MyProfile;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.events.OnMyProfileLoaded;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.services.UserEvents;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.auth.SignInActivity;
import com.bralazo.app.ui.collection.CollectionActivity;
import com.bralazo.app.ui.collection.CollectionOpenMode;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.collectionChooser.CollectionChooserDialog;
import com.bralazo.app.ui.collectionChooser.CollectionChooserOpenMode;
import com.bralazo.app.ui.customViews.ResultHandler;
import com.bralazo.app.ui.customViews.TopicsView;
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnCollectionImageClick;
import com.bralazo.app.ui.events.OnCreateNewCollectionClick;
import com.bralazo.app.ui.events.OnDrawerItemClick;
import com.bralazo.app.ui.events.OnDrawerSubItemClick;
import com.bralazo.app.ui.events.OnTopicItemClick;
import com.bralazo.app.ui.events.OnWallpaperClick;
import com.bralazo.app.ui.main.collections.CollectionsFragment;
import com.bralazo.app.ui.main.drawer.DrawerMenu;
import com.bralazo.app.ui.main.drawer.NavigationDrawerAdapter;
import com.bralazo.app.ui.main.drawer.model.AbstractDrawerItem;
import com.bralazo.app.ui.main.drawer.model.DrawerItem;
import com.bralazo.app.ui.main.drawer.model.DrawerSubItem;
import com.bralazo.app.ui.main.featured.FeaturedFragment;
import com.bralazo.app.ui.main.following.FollowingFragment;
import com.bralazo.app.ui.main.members.MembersFragmentOld;
import com.bralazo.app.ui.main.search.SearchTokenizedView;
import com.bralazo.app.ui.payment.PaymentActivity;
import com.bralazo.app.ui.photo.PhotoActivity;
import com.bralazo.app.ui.preferences.PrefActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.profile.ProfileMyActivity;
import com.bralazo.app.ui.scan.ScannerActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;
import com.bralazo.app.utils.DeepLinksUtils;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.MiscUtils;
import com.bralazo.app.utils.PermissionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kobakei.ratethisapp.RateThisApp;
import com.sbrukhanda.fragmentviewpager.FragmentViewPager;
import com.sbrukhanda.fragmentviewpager.adapters.FragmentStatePagerAdapter;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tokenautocomplete.TokenCompleteTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * A single onClick handles the drawer header, filter, menu and search icon by view id.
 * FeaturedFragment.Listener brings the add-photo request into this activity.
 */
public final class MainActivity extends BaseActivity implements View.OnClickListener,
        FeaturedFragment.Listener {

  // Used to open scanner for result
  public static final int SCAN_REQUEST_CODE = 10;

  /**
   * Read in onCreate; its string becomes the only element of the initial search list.
   */
  public static final String EXTRA_SEARCH_TAG =
          "com.facebook.drawee.backends.pipeline.extras.SEARCH_TAG";
  /**
   * Written by newDeepLinkIntent; the deep links acted on in onCreate come from
   * DeepLinksUtils.getPendingDeepLink.
   */
  public static final String EXTRA_DEEP_LINK =
          "com.facebook.drawee.backends.pipeline.extras.DEEP_LINK";

  /**
   * Set in onCreate before the token check and released in onDestroy.
   */
  private Unbinder unbinder;
  /**
   * Holds the location-permission and add-photo permission subscriptions; cleared in onDestroy.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @BindView(R.id.main_drawer) LinearLayout drawerView;
  @BindView(R.id.main_toolbar_search) SearchTokenizedView etSearch;
  @BindView(R.id.main_list_topic_indicator) View ivTopicIndicator;
  @BindView(R.id.main_toolbar_following) ImageButton btnFollowingSelector;
  @BindView(R.id.main_toolbar_filters) ImageButton btnFilter;
  @BindView(R.id.main_tabs) TabLayout tabLayout;
  @BindView(R.id.main_toolbar_search_icon) ImageView btnSearch;
  @BindView(R.id.main_pager) FragmentViewPager viewPager;

  /**
   * Cached stored profile, reloaded in every onResume before the drawer is rebuilt from it.
   */
  private MyProfile profile;
  /**
   * Looked up again in each initNavigationDrawer call. onProfileLoaded and the header's
   * shared-element transition both use this view.
   */
  private SimpleDraweeView ivAvatar;
  /**
   * Wraps the filter panel view; the back press, the menu button and topic selection all hide it.
   */
  private TopicsView topics;

  /**
   * Obtained through ViewModelProviders, so it outlives configuration changes; it holds the filter
   * data (search terms and topic).
   */
  private MainActivityViewModel viewModel;

  public static Intent newDeepLinkIntent(Context context, @NonNull String uri) {
    final Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra(EXTRA_DEEP_LINK, uri);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.i("onCreate()");

    setContentView(R.layout.activity_main);
    // Binding happens before the token check because onDestroy, which still runs after the early
    // finish, uses etSearch, viewPager and unbinder.
    unbinder = ButterKnife.bind(this);

    // Logout stores an empty token, so the next launch after logout takes this branch.
    String token = appPreferences.getAuthToken();
    if (token.isEmpty()) {
      // Not yet logged in
      startActivity(new Intent(this, SignInActivity.class));
      // finish and return skip all remaining setup, leaving viewModel null; only onDestroy
      // follows.
      finish();
      return;
    }

    viewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

    // Our activity can be launched using this action
    Intent intent = getIntent();
    String initialSearch = intent.getStringExtra(EXTRA_SEARCH_TAG);
    // A tag passed by another screen becomes a one-element search list, for example "cats" becomes
    // ["cats"].
    if (initialSearch != null)
      viewModel.setCurrentSearch(Collections.singletonList(initialSearch));

    // A stored deep link is resolved into a target intent. When it cannot be resolved and carries
    // qr=true, an "Unknown QR code" message is shown instead. The link is cleared afterward either
    // way, so it is handled only once.
    Uri pendingDeepLink = DeepLinksUtils.getPendingDeepLink(this);
    if (pendingDeepLink != null) {
      Timber.i("deepLink=%s", pendingDeepLink);

      Intent deepLinkIntent = DeepLinksUtils.getMainActivityDeepLinkIntent(this, pendingDeepLink);
      if (deepLinkIntent != null) {
        startActivity(deepLinkIntent);
      } else if (pendingDeepLink.getBooleanQueryParameter("qr", false)) {
        showMessage("Unknown QR code");
      }

      // Reset pending deep link
      DeepLinksUtils.setPendingDeepLink(this, null);
    }

    profile = appPreferences.getProfile();

    // TopicsView takes the filter container found in the inflated layout.
    topics = new TopicsView(this, findViewById(R.id.filter));

    btnFilter.setOnClickListener(this);

    // The keyboard's search action goes through the search icon's click handler, so keyboard
    // search and icon taps share one path.
    etSearch.setOnEditorActionListener((view, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        btnSearch.performClick();
        return true;
      }
      return false;
    });

    // Adding or removing a token re-runs the search. The icon handler then passes the whole
    // current token list to the view model, not just the changed token.
    etSearch.setTokenListener(new TokenCompleteTextView.TokenListener<String>() {
      @Override
      public void onTokenAdded(String o) {
        Timber.i("Token added: %s", o);
        btnSearch.performClick();
      }

      @Override
      public void onTokenRemoved(String o) {
        Timber.i("Token removed: %s", o);
        btnSearch.performClick();
      }
    });

    btnSearch.setOnClickListener(this);
    findViewById(R.id.main_toolbar_menu).setOnClickListener(this);

    // setupWithViewPager takes its tab titles from the adapter's getPageTitle.
    final TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    viewPager
            .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
              @Override
              public void onPageScrollStateChanged(int state) {
                // Reacting on SETTLING as well as IDLE swaps the toolbar as soon as a page is
                // chosen, rather than only when the swipe animation ends.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        || state == ViewPager.SCROLL_STATE_SETTLING) {
                  // The Following tab swaps the search, filter and topic indicator for the
                  // following selector button.
                  if (viewPager.getCurrentItem() == TabsPagerAdapter.TAB_FOLLOWING) {
                    btnSearch.setVisibility(View.GONE);
                    etSearch.setVisibility(View.GONE);
                    btnFilter.setVisibility(View.GONE);
                    ivTopicIndicator.setVisibility(View.GONE);
                    btnFollowingSelector.setVisibility(View.VISIBLE);
                  } else {
                    etSearch.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.VISIBLE);
                    btnFilter.setVisibility(View.VISIBLE);
                    //noinspection ConstantConditions
                    if (!viewModel.getFilterData().getValue().topic.getName().equals("*")) {
                      ivTopicIndicator.setVisibility(View.VISIBLE);
                    }
                    btnFollowingSelector.setVisibility(View.GONE);
                  }

                }
              }
            });

    // Process intent from sharing apps.
    // We have only images support
    String type = intent.getType();
    // The type check matches any image MIME type such as "image/jpeg". The shared uri goes to
    // addNewPhoto with open mode 2, while the toolbar path uses mode 1 and a null uri.
    if (type != null && type.contains("image/")) {
      Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      Timber.i("Image uri: %s", uri);
      if (uri != null) {
        addNewPhoto(2, uri);
      }
    }

    // A null state means a fresh start rather than a recreation such as a rotation, so rating
    // bookkeeping runs once per real launch.
    if (savedInstanceState == null) {
      RateThisApp.onCreate(this);
      RateThisApp.showRateDialogIfNeeded(this);
    }

    // The prompt appears only if it was never recorded as asked and the permission is missing. It
    // cannot be cancelled, so Ok is the only way out. The asked flag is set once the permission
    // request emits, granted or not; if the request fails, only an error is logged and the prompt
    // returns next launch.
    RxPermissions permissions = new RxPermissions(this);
    //Ask for permission on start
    if (!appPreferences.isLocationPermissionAsked()
            && !permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      new AlertDialog.Builder(this)
              .setMessage(R.string.location_permission_text)
              .setCancelable(false)
              .setPositiveButton("Ok", (dialog, which) ->
                      disposables.add(permissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                              .subscribe(granted -> {
                                appPreferences.markLocationPermissionAsked();
                              }, Timber::e)
                      ))
              .show();
    }
  }

  /**
   * Only logs; setIntent is not called, so getIntent keeps returning the launch intent and the new
   * intent's extras are not read.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    Timber.w("onNewIntent: intent=%s", intent);
  }

  @Override protected void onResumeFragments() {
    super.onResumeFragments();
    // Pairs with notifyPagerInvisible in onPause so the pager's fragments track visibility with
    // the activity.
    viewPager.notifyPagerVisible();
  }

  @Override protected void onPause() {
    super.onPause();
    // Unregistering here, paired with registering in onResume, keeps bus events from reaching a
    // paused activity.
    eventBus.unregister(this);
    viewPager.notifyPagerInvisible();
  }

  @Override protected void onResume() {
    super.onResume();
    eventBus.register(this);

    // Reloaded so the drawer shows changes other screens made to the stored profile, such as new
    // collections.
    profile = appPreferences.getProfile();

    initNavigationDrawer();

    // Do this only once, just on resume
    viewModel.getFilterData()
            .observe(this, filter -> {
              //noinspection ConstantConditions
              List<String> search = filter.search;
              // The field is cleared and refilled from the filter's search list so it shows the
              // view model's terms. For example, a list of ["sea", "sky"] becomes two tokens.
              etSearch.clear();
              for (String query : search)
                etSearch.addObject(query);

              // Removing the observer after its first delivery stops later search updates from
              // rewriting the field while the user edits it. The next onResume attaches a fresh
              // observer.
              viewModel.getFilterData().removeObservers(this);
            });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Disposing pending subscriptions here stops their callbacks from touching a destroyed
    // activity.
    disposables.clear();

    // Detaching the token and page listeners stops them from firing while views are being unbound.
    etSearch.setTokenListener(null);
    viewPager.clearOnPageChangeListeners();

    unbinder.unbind();
  }

  @Override public void onBackPressed() {
    // Back first closes the drawer, then the topics panel, and only then falls back to the default
    // behaviour.
    if (drawerLayout.isDrawerOpen(drawerView))
      drawerLayout.closeDrawers();
    else if (topics.isVisible())
      topics.hide();
    else
      super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful scan started from the drawer's scan item is handled; the scanned text is
    // expected in EXTRA_TEXT.
    if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
      String stringUrl = data.getStringExtra(Intent.EXTRA_TEXT);
      Uri uri = Uri.parse(stringUrl);
      Timber.i("scanned uri=%s", uri);

      try {
        // Any scheme is opened with ACTION_VIEW. When no app handles it, the error is logged and a
        // message is shown instead of crashing.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Timber.e(e);
        showMessage("Can't open provided link");
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.main_drawer_header:
        Intent intent = new Intent(this, ProfileMyActivity.class);
        // The avatar view is shared under the name "avatar" so the profile screen can animate it
        // in.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                new Pair<View, String>(ivAvatar, "avatar"));
        startActivity(intent, activityOptions.toBundle());
        break;
      case R.id.main_toolbar_filters:
        if (topics.isVisible()) {
          topics.hide();
        } else {
          topics.show();
        }
        break;
      case R.id.main_toolbar_menu:
        // Opening the drawer also hides the topics panel so both are not shown at once.
        drawerLayout.openDrawer(drawerView, true);
        topics.hide();
        break;
      case R.id.main_toolbar_search_icon:
        // Simulate Done press
        etSearch.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        viewModel.setCurrentSearch(etSearch.getObjects());
    }
  }

  @Subscribe
  public void onTopicItemClick(final OnTopicItemClick event) {
    Topic topic = event.getTopic();

    viewModel.setCurrentTopic(topic);
    ivTopicIndicator.setVisibility(topic.getName().equals("*")
            ? View.GONE : View.VISIBLE);
    topics.hide();
  }

  @Subscribe
  public void onProfileLoaded(final OnMyProfileLoaded event) {
    // The avatar is drawn at the drawer's avatar size from the event's profile; the cached profile
    // field is not updated here.
    int imageSize = getResources().getDimensionPixelSize(R.dimen.drawer_avatar_size);

    // The avatar comes from the profile that has just loaded.
    ImageUtils.setAvatarIntoView(ivAvatar, event.getProfile().getAvatarUUID(), imageSize, false);
  }

  /**
   * Clears cached wallpapers and resets the stored index to -1 before restarting the download. It
   * then opens the system live-wallpaper picker with this app's BralazoWallpaperService
   * preselected. If no activity can take that intent, the error is only logged.
   */
  private void reset() {

    cacheService.clearWallpaperCache();

    appPreferences.setCurrentWallpaperIndex(-1);
    WallpaperDownloader.getInstance(cacheService, this, appPreferences)
            .startDownloading(false);

    try {
      final Intent intent = new Intent();
      intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

      intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
              new ComponentName(getPackageName(), BralazoWallpaperService.class.getCanonicalName()));
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Timber.e(e);
    }
  }

  @Subscribe
  public void onDrawerItemClick(final OnDrawerItemClick event) {
    // Drawer ids are cast to int for the switch. Every case except the blocked ones falls through
    // to closeDrawers at the end.
    switch ((int) event.getId()) {
      //reset live wallpapers
      case DrawerMenu.RESET: {
        UserEvents.regEvent("navdrawer_reset");
        // The braces give this builder its own scope, since the follow-private case declares
        // another builder at switch level.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(R.string.dialog_reset)
                .setPositiveButton(R.string.button_reset, (dialog, which) -> reset())
                .setNegativeButton(R.string.button_cancel, null)
                .show();
        break;
      }
      // follow private collections
      case DrawerMenu.FOLLOW_PRIVATE:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View rootView = getLayoutInflater().inflate(R.layout.dialog_follow_private, null, false);
        final EditText etName = rootView.findViewById(R.id.dialog_follow_private_name);
        final EditText etCode = rootView.findViewById(R.id.dialog_follow_private_codeword);

        builder.setView(rootView);
        // Name and code word are trimmed before the request. Success shows a dialog naming the
        // followed user, and any error shows a retry message.
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> {
          final String userName = etName.getText().toString().trim();
          final String codeWord = etCode.getText().toString().trim();

          collectionService.followPrivateCollections(userName, codeWord)
                  .subscribe(responseBody -> new AlertDialog.Builder(this)
                                  .setMessage("Now you are following " + userName + " collections")
                                  .setPositiveButton(R.string.button_ok, null)
                                  .show()
                          , throwable ->
                                  new AlertDialog.Builder(this)
                                          .setMessage("Can't follow this user. Try again please")
                                          .setPositiveButton(R.string.button_ok, null)
                                          .show());
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
        break;
      // help
      case DrawerMenu.HELP: {
        UserEvents.regEvent("navdrawer_help");
        View layout = getLayoutInflater().inflate(R.layout.dialog_help, null, false);

        View btnCancel = layout.findViewById(R.id.button_cancel);
        View btnFeedback = layout.findViewById(R.id.button_ask_us);
        View btnReset = layout.findViewById(R.id.button_reset);
        // The dialog is shown first and the buttons wired afterward, since each listener needs the
        // helpDialog reference to dismiss it.
        final AlertDialog helpDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_help_title)
                .setView(layout)
                .show();
        btnCancel.setOnClickListener(v -> helpDialog.dismiss());
        btnReset.setOnClickListener(v -> {
          UserEvents.regEvent("navdrawer_help_reset_button");
          helpDialog.dismiss();
          // The reset button runs the same reset as the drawer item, but without a confirmation
          // dialog.
          reset();
        });
        btnFeedback.setOnClickListener(v -> {
          helpDialog.dismiss();
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          // Builds a mailto URI with a fixed recipient and subject for the feedback mail app.
          String uri = "mailto:" + "hello@support.example" +
                  "?subject=" + "App issue";
          intent.setData(Uri.parse(uri));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Timber.e(e);
            showMessage("Can't open provided link");
          }
        });
        break;
      }
      // payment
      case 3:
        // The local variable hides the field and reads the stored profile fresh. Users on a custom
        // plan get a message instead of the payment screen.
        MyProfile profile = appPreferences.getProfile();
        if (profile.getPaymentPlan().isCustom()) {
          AlertDialog.Builder customPlanBuilder = new AlertDialog.Builder(this);
          customPlanBuilder.setMessage(R.string.dialog_custom_plan_message);
          customPlanBuilder.setPositiveButton(R.string.button_ok, null);
          customPlanBuilder.show();
        } else {
          startActivity(new Intent(this, PaymentActivity.class));
        }
        break;
      // settings
      case DrawerMenu.SETTINGS:
        startActivity(new Intent(getApplicationContext(), PrefActivity.class));
        break;

      // logout
      case DrawerMenu.LOGOUT:
        // Logout clears cached wallpapers, cancels the checker alarm and clears the system
        // wallpaper; an IOException there is logged and logout goes on. It then blanks the token
        // so onCreate redirects to sign-in, and marks the next start as a first launch.
        cacheService.clearWallpaperCache();
        MiscUtils.cancelWallpaperCheckerAlarm(this);

        try {
          WallpaperManager.getInstance(MainActivity.this).clear();
        } catch (IOException e) {
          Timber.e(e);
        }
        appPreferences.setAuthToken("");
        appPreferences.setFirstLaunch(true);
        startActivity(new Intent(this, SignInActivity.class));
        finish();
        break;
      // scan QR code
      case DrawerMenu.SCAN: {
        // The result comes back to onActivityResult under SCAN_REQUEST_CODE.
        startActivityForResult(new Intent(this, ScannerActivity.class), SCAN_REQUEST_CODE);
        break;
      }
      default:
        // Any id not matched above shows a not-implemented popup.
        MessageUtils.showPopupMessage(getApplicationContext(), R.string.placeholder_not_implemented);
    }

    drawerLayout.closeDrawers();
  }

  @Subscribe
  public void onDrawerSubItemClick(final OnDrawerSubItemClick event) {
    final Intent intent = new Intent(this, CollectionActivity.class);
    // The id is passed to the collection screen in both cases; -1 itself is also put in the extra
    // when creating.
    intent.putExtra("com.facebook.drawee.backends.pipelineextras.COLLECTION_ID", event.getId());

    // -1 stands for "create new collection"
    if ((int) event.getId() != -1) {
      intent.putExtra("com.facebook.drawee.backends.pipelineextras.EXTRA_OPEN_MODE", CollectionOpenMode.OPEN_COLLECTION);
    } else {
      // Creation is allowed only when the stored profile is below its collection limit. Otherwise
      // the method returns before launching anything, so the drawer stays open.
      if(appPreferences.getProfile().isBelowCollectionLimit()) {
        intent.putExtra("com.facebook.drawee.backends.pipelineextras.EXTRA_OPEN_MODE", CollectionOpenMode.CREATE_COLLECTION);
      }
      else {
        showMessage("Maximum collections limit reached.");
        return;
      }
    }

    startActivity(intent);
    drawerLayout.closeDrawers();
  }

  @Subscribe
  public void onAvatarClick(final OnAvatarClick event) {
    final Intent intent = new Intent(this, ProfileMemberActivity.class);
    intent.putExtra("user_id", event.getUserId());

    startActivity(intent);
  }

  @Subscribe
  public void onCreateNewCollectionClick(final OnCreateNewCollectionClick event) {
    // Reuses the drawer's create path with id -1, so the collection limit check applies here too.
    onDrawerSubItemClick(new OnDrawerSubItemClick(-1L));
  }

  @Subscribe
  public void onCollectionImageClick(final OnCollectionImageClick event) {
    final Intent intent = new Intent(this, CollectionViewActivity.class);
    intent.putExtra("com.facebook.drawee.backends.pipeline.extras.COLLECTION_ID", event.getCollectionId());

    startActivity(intent);
  }

  @Subscribe
  public void onWallpaperClick(final OnWallpaperClick event) {
    Timber.i("Clicked wallpaper id: %s", event.getWallpaperId());

    // The start position stays -1 if no item in the dataset matches the clicked id.
    int startWallpaperPosition = -1;
    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    List<Wallpaper> dataset = event.getDataset();
    if (dataset != null) {
      for (Wallpaper wallpaper : dataset) {
        WallpaperItem wallpaperItem = WallpaperItem.fromWallpaperInfo(wallpaper);
        wallpapers.add(wallpaperItem);

        // For example, a dataset [a, b, c] with b clicked gives position 1. The position comes
        // from indexOf on the original list, so it lines up with the items list built in the same
        // order.
        if (wallpaperItem.getId().equals(event.getWallpaperId()))
          startWallpaperPosition = dataset.indexOf(wallpaper);
      }
    } else {
      // With no dataset, a single item is built from the event's wallpaper and image ids and
      // opened at position 0.
      startWallpaperPosition = 0;
      WallpaperItem item = new WallpaperItem();
      item.setId(event.getWallpaperId());
      item.setImageId(event.getImageId());
      wallpapers.add(item);
    }

    Intent intent = WallpaperDetailsActivity.newIntent(this, wallpapers, startWallpaperPosition);
    startActivity(intent);

  }

  /**
   * Exposes the selector button that the pager listener shows only on the Following tab.
   */
  public ImageButton getFollowingChangeListButton() {
    return btnFollowingSelector;
  }

  /**
   * Runs on every onResume and builds a new adapter each time, so drawer contents follow the
   * latest stored profile.
   */
  private void initNavigationDrawer() {
    TextView tvName = findViewById(R.id.main_drawer_name);
    ivAvatar = findViewById(R.id.main_drawer_avatar);
    tvName.setText(profile.getDisplayName());

    int imageSize = getResources().getDimensionPixelSize(R.dimen.drawer_avatar_size);
    ImageUtils.setAvatarIntoView(ivAvatar, profile.getAvatarUUID(), imageSize, false);

    // Every sub item is added twice: once to the flat list and once as a child of the Collections
    // item, which starts expanded. The flat order is Collections, "create new" (id -1), each
    // collection, then Reset, Settings, Help and Logout.
    final List<AbstractDrawerItem> drawerItems = new ArrayList<>();
    DrawerItem drawerItem = new DrawerItem(DrawerMenu.COLLECTIONS, R.drawable.icon_images,
            getString(R.string.drawer_collections));
    drawerItem.setExpanded(true);

    drawerItems.add(drawerItem);
    drawerItems.add(new DrawerSubItem(-1L, "",
            getString(R.string.label_create_new_collection)));

    drawerItem.getSubItems()
            .add(new DrawerSubItem(-1L, "",
                    getString(R.string.label_create_new_collection)));

    // A profile with null collections gives a drawer with only the "create new" sub item.
    if (profile.getCollections() != null) {
      for (MyCollection collection : profile.getCollections()) {
        drawerItems.add(new DrawerSubItem(collection.getId(), collection.getRandom_photo_uuid(), collection.getName()));

        drawerItem.getSubItems()
                .add(new DrawerSubItem(collection.getId(), collection.getRandom_photo_uuid(), collection.getName()));
      }
    }
    drawerItems.add(new DrawerItem(DrawerMenu.RESET, R.drawable.icon_reset, getString(R.string.drawer_reset)));
    drawerItems.add(new DrawerItem(DrawerMenu.SETTINGS, R.drawable.icon_settings, getString(R.string.drawer_settings)));
    drawerItems.add(new DrawerItem(DrawerMenu.HELP, R.drawable.icon_help, getString(R.string.drawer_help)));
    drawerItems.add(new DrawerItem(DrawerMenu.LOGOUT, R.drawable.icon_logout, getString(R.string.drawer_logout)));

    RecyclerView rvDrawerItems = findViewById(R.id.main_drawer_list);
    final NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(this, drawerItems);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rvDrawerItems.setLayoutManager(layoutManager);
    rvDrawerItems.setAdapter(adapter);

    // Header clicks go to onClick, which opens the user's own profile with the avatar transition.
    findViewById(R.id.main_drawer_header).setOnClickListener(this);
  }

  /**
   * Asks for the add-photo permission first. If it is granted, the collection chooser opens with
   * mode 1 and no uri; if denied, a dialog explains why the permission is needed.
   */
  @Override public void addNewPhoto() {
    disposables.add(PermissionUtils.checkAddPhotoPermission(this, granted -> {
      if (granted) addNewPhoto(1, null);
      else {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_write_external_storage_permission_add)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss())
                .show();
      }
    }));
  }

  /**
   * The chooser is opened to select an existing collection. Choosing one starts PhotoActivity with
   * the open mode, the collection id and the uri, which is null on the toolbar path. A failure
   * result is ignored.
   */
  private void addNewPhoto(final int openMode, final Uri uri) {

    CollectionChooserDialog collectionChooserDialog = new CollectionChooserDialog();
    collectionChooserDialog.setOpenMode(CollectionChooserOpenMode.SELECT_COLLECTION);
    collectionChooserDialog.setResultHandler(new ResultHandler<Long>() {
      @Override public void ok(Long collectionId) {
        Intent intent = new Intent(MainActivity.this, PhotoActivity.class);
        intent.putExtra("open_mode", openMode);
        intent.putExtra("collection_id", collectionId);
        intent.putExtra("photo_uri", uri);

        startActivity(intent);
      }

      @Override public void failure(String message) {
      }
    });

    collectionChooserDialog.show(getSupportFragmentManager(), "");
  }

  /**
   * The tab constants are positions and must match the order of TAB_TITLE_IDS, whose length of
   * four sets the tab count.
   */
  final class TabsPagerAdapter extends FragmentStatePagerAdapter {
    public static final int TAB_FEATURED = 0;
    public static final int TAB_COLLECTION = 1;
    public static final int TAB_FOLLOWING = 2;
    public static final int TAB_MEMBERS = 3;
    private final int[] TAB_TITLE_IDS = {
            R.string.tab_featured,
            R.string.tab_collection,
            R.string.tab_following,
            R.string.tab_members
    };

    TabsPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override public int getCount() {
      return TAB_TITLE_IDS.length;
    }

    @Override public int getItemPosition(Object object) {
      // Delegates to the base class, so existing fragments keep their positions unless the base
      // class says otherwise.
      return super.getItemPosition(object);
    }

    @Override public Fragment instantiateFragment(int position) {
      switch (position) {
        case TAB_FEATURED:
          return new FeaturedFragment();
        case TAB_FOLLOWING:
          return new FollowingFragment();
        case TAB_COLLECTION:
          return new CollectionsFragment();
        case TAB_MEMBERS:
          return new MembersFragmentOld();
      }
      // Any position outside 0 to 3 has no fragment and throws.
      throw new IllegalArgumentException("No fragment for position=" + position);
    }

    @Override public CharSequence getPageTitle(int position) {
      // Looks up the title by position, so it relies on the same order as the tab constants.
      return getString(TAB_TITLE_IDS[position]);
    }
  }
}
