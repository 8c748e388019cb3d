/*
 * Shows another member's profile, identified by the user id extra, with avatar, name, description,
 * collection count, social links and a grid of collections. Each onResume registers on the event
 * bus, requests the profile and shows a loader; onProfileLoaded fills the views and adapter, and
 * OnError just hides the loader. Follow requests go through userService, and the resulting
 * OnMemberFollowChanged triggers a fresh load instead of a local toggle. Collection follow clicks
 * from the adapter go through collectionService, with TAG marking this screen's unfollow requests
 * so the restriction dialog appears only for them. A report dialog sends a reason and body text
 * for the user.
 */
package com.bralazo.app.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bralazo.app.R;
import com.bralazo.app.data.model.MemberProfileFull;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMemberFollowChanged;
import com.bralazo.app.data.service.events.OnMemberProfileLoaded;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.adapters.CollectionAdapter;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnCollectionFollowClick;
import com.bralazo.app.ui.events.OnCollectionImageClick;
import com.bralazo.app.utils.FollowUtils;
import com.bralazo.app.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import timber.log.Timber;

public class ProfileMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the member's id; read in onCreate and again in onNewIntent.
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * Also used as the source tag for collection unfollow requests and matched against event
     * sources in onCollectionFollowChanged.
     */
    private static final String TAG = "ProfileMemberActivity";
    private Toolbar toolbar;
    private SimpleDraweeView ivAvatar;
    private ImageButton btnFacebook;
    private ImageButton btnInstagram;
    private TextView tvCollections;
    private TextView tvName;
    private TextView tvDescription;
    private Button btnFollow;

    private LoadingIndicator loadingIndicator;

    private CollectionAdapter adapter;

    private String userId;
    /**
     * Null until the first load, and null again if a load returns no profile; the click handlers
     * read it, and onProfileLoaded enables the follow button only once it is set.
     */
    private MemberProfileFull profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_member);

        loadingIndicator = new LoadingIndicator(this);
        userId = getIntent().getStringExtra(KEY_USER_ID);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.toolbar_user_profile);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ivAvatar = findViewById(R.id.profile_user_avatar);
        tvCollections = findViewById(R.id.profile_user_collections);
        tvName = findViewById(R.id.profile_member_name);
        tvDescription = findViewById(R.id.profile_user_description);

        btnFollow = findViewById(R.id.profile_user_follow);

        RecyclerView rvCollections = findViewById(R.id.profile_user_list);
        btnFacebook = findViewById(R.id.profile_user_facebook);
        btnFacebook.setOnClickListener(this);
        btnInstagram = findViewById(R.id.profile_user_instagram);
        btnInstagram.setOnClickListener(this);

        btnFollow.setOnClickListener(this);

        // Starts with an empty list; onProfileLoaded replaces its dataset and avatar id.
        adapter = new CollectionAdapter(this, new ArrayList<>());
        rvCollections.setAdapter(adapter);
        // Cell width and spacing come from dimension resources, and the same interval value is
        // passed to the item decoration.
        rvCollections.setLayoutManager(new GridAutoFitLayoutManager(this, rvCollections,
                getResources()
                        .getDimensionPixelSize(R.dimen.wallpapers_item_width),
                getResources()
                        .getDimensionPixelSize(R.dimen.wallpapers_list_interval)));

        rvCollections.addItemDecoration(new GridItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.wallpapers_list_interval)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_member_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_report:
                showReportDialog();
                return true;
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showReportDialog() {
        new MaterialDialog.Builder(this)
                .title("Report user")
                .customView(R.layout.dialog_report, true)
                .positiveText("Report")
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // The reason sent is the String tag of the checked radio button in
                    // dialog_report, so each option there needs a String tag; the body is the
                    // trimmed text field.
                    RadioGroup rgReason = (RadioGroup) dialog.getCustomView()
                            .findViewById(R.id.report_reason_group);
                    EditText etBody = (EditText) dialog.getCustomView()
                            .findViewById(R.id.report_body);
                    String reason =
                            (String) rgReason.findViewById(rgReason.getCheckedRadioButtonId())
                                    .getTag();
                    String body = etBody.getText()
                            .toString()
                            .trim();
                    userService.reportUser(userId, reason, body);
                    // The toast appears as soon as the request is issued, without waiting for any
                    // response.
                    Toast.makeText(this, "User reported", Toast.LENGTH_SHORT)
                            .show();
                })
                .build()
                .show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the id is replaced here; an activity is paused before it receives a new intent, so
        // the following onResume loads the profile for the new id.
        userId = intent.getStringExtra(KEY_USER_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        // Every resume re-requests the profile, so returning from another screen refreshes it;
        // onProfileLoaded or onError hides the loader again.
        userService.getUserProfile(userId);
        loadingIndicator.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_user_follow:
                // Picks the request from the last loaded follow state; the button's look only
                // changes when the reload triggered by OnMemberFollowChanged arrives.
                if (profile.isFollow()) {
                    userService.unfollowMember(userId);
                } else {
                    userService.followMember(userId);
                }
                break;
            case R.id.profile_user_facebook:
                String fbURL = profile.getFbURL();

                if (!fbURL.startsWith("http://") && !fbURL.startsWith("https://")) {
                    fbURL = "http://" + fbURL;
                }

                // If no app can open the link, startActivity throws; the exception is logged with
                // Timber and the screen carries on.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(fbURL));
                    startActivity(i);
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
            case R.id.profile_user_instagram:
                String instagrammURL = profile.getInstagrammURL();

                if (!instagrammURL.startsWith("http://") &&
                        !instagrammURL.startsWith("https://")) {
                    instagrammURL = "http://" + instagrammURL;
                }

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(instagrammURL));
                    startActivity(i);
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
        }
    }

    @Subscribe
    public void onProfileLoaded(OnMemberProfileLoaded event) {
        loadingIndicator.hide();

        profile = event.getProfile();
        // A null profile only hides the loader; the views keep whatever they showed before.
        if (profile == null) {
            return;
        }

        btnFollow.setEnabled(true);
        // Selected state and label both mirror isFollow, e.g. a member already followed shows
        // button_unfollow_user.
        btnFollow.setSelected(profile.isFollow());
        btnFollow.setText(profile.isFollow() ? R.string.button_unfollow_user
                : R.string.button_follow_user);

        ImageUtils.setAvatarIntoView(ivAvatar, profile.getMemberLogoUUID(),
                getResources().getDimensionPixelSize(R.dimen.profile_member_avatar_size), false);
        tvCollections.setText(getString(R.string.label_collections, profile.getCollectionCount()));
        tvName.setText(profile.getMemberDisplayName());
        tvDescription.setText(profile.getDescription());

        // TextUtils.isEmpty treats null and "" alike, so a social button is visible, and its click
        // branch reachable, only when its link has text.
        btnFacebook.setVisibility(TextUtils.isEmpty(profile.getFbURL()) ? View.GONE : View.VISIBLE);
        btnInstagram.setVisibility(
                TextUtils.isEmpty(profile.getInstagrammURL()) ? View.GONE : View.VISIBLE);

        adapter.setAvatarImageId(profile.getMemberLogoUUID());
        adapter.setDataset(profile.getCollections());
    }

    @Subscribe
    public void onMemberFollowChanged(OnMemberFollowChanged event) {
        // Re-fetches the whole profile after a follow change rather than flipping the button
        // locally, and no loader is shown for this refresh.
        userService.getUserProfile(userId);
    }

    @Subscribe
    public void onCollectionImageClick(OnCollectionImageClick event) {
        Intent intent = new Intent(this, CollectionViewActivity.class);
        // The collection id travels under this literal key, so the opened activity has to read
        // that same key to get it.
        intent.putExtra("com.facebook.drawee.backends.pipeline.extras.COLLECTION_ID",
                event.getCollectionId());
        startActivity(intent);
    }

    @Subscribe
    public void onCollectionFollowClick(OnCollectionFollowClick event) {
        // Only the unfollow call passes TAG as its source; follow requests pass none, so a
        // restriction dialog here can only follow an unfollow started from this screen.
        if (event.isFollow()) {
            collectionService.followCollection(event.getCollectionId());
        } else {
            collectionService.unfollowCollection(event.getCollectionId(), TAG);
        }
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        // The adapter's follow state is updated for every such event, including ones started
        // elsewhere; the dialog appears only when the event came from this screen and is marked
        // restricted.
        adapter.setFollowState(event.getCollectionId(), event.isFollowing());

        if (TAG.equals(event.getSource()) && event.isRestricted()) {
            FollowUtils.showUnfollowRestrictionDialog(this);
        }
    }

    @Subscribe
    public void onError(OnError event) {
        // Only hides the loader; the profile field and the views stay as they were.
        loadingIndicator.hide();
    }
}
