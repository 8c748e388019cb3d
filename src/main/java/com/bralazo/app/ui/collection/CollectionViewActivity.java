/*
 * Shows one member collection: a header with name, photo count, author, avatar and description, a
 * follow button, and a grid of its wallpapers. onCreate reads the collection id and view-only flag
 * from the intent, sets up the views and asks collectionService for the collection. The reply and
 * later follow changes arrive as Otto bus events, which this activity receives only while it is
 * registered between onResume and onPause. The loaded collection sits in one field that the follow
 * button, the author card and the follow-change handler all read, so those actions do nothing
 * until the load event has set it.
 */
package com.bralazo.app.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MemberCollectionFull;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMemberCollectionLoaded;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.adapters.WallpaperAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnCreateNewCollectionClick;
import com.bralazo.app.ui.events.OnPhotoItemActionClick;
import com.bralazo.app.ui.events.OnWallpaperClick;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;
import com.bralazo.app.utils.FollowUtils;
import com.bralazo.app.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CollectionViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_COLLECTION_ID = "com.facebook.drawee.backends.pipeline.extras.COLLECTION_ID";
    public static final String EXTRA_FOLLOW = "com.facebook.drawee.backends.pipeline.extras.FOLLOW";
    public static final String EXTRA_VIEW_ONLY = "com.facebook.drawee.backends.pipeline.extras.VIEW_ONLY";
    private static final String TAG = "CollectionViewActivity";
    private TextView tvName;
    private TextView tvPhotos;
    private TextView tvAuthor;
    private SimpleDraweeView ivAvatar;
    private ExpandableTextView tvDescription;
    private Button btnFollow;
    private WallpaperAdapter adapter;
    private LoadingIndicator loadingIndicator;
    /**
     * Null until onCollectionLoaded runs; onFollowClick and the author card check for that, and
     * onCollectionFollowChanged keeps its follower flag in step with each reply.
     */
    private MemberCollectionFull collection;
    /**
     * When true, the grid uses the EMPTY adapter type and taps on wallpapers and avatars are
     * ignored.
     */
    private boolean viewOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_view);

        loadingIndicator = new LoadingIndicator(this);

        // A missing extra yields id 0, which is still passed unchanged to getMemberCollection
        // below.
        long collectionId = getIntent().getLongExtra(EXTRA_COLLECTION_ID, 0);
        viewOnly = getIntent().getBooleanExtra(EXTRA_VIEW_ONLY, false);

        tvName = findViewById(R.id.collection_view_header_name);
        tvPhotos = findViewById(R.id.collection_view_header_photos);
        tvAuthor = findViewById(R.id.collection_view_header_author);
        ivAvatar = findViewById(R.id.collection_view_header_avatar);

        ImageButton btnBack = findViewById(R.id.collection_view_toolbar_back);
        btnBack.setOnClickListener(this);


        tvDescription = findViewById(R.id.collection_view_header_description);
        btnFollow = findViewById(R.id.collection_view_header_follow);
        btnFollow.setOnClickListener(this);
        // Starts selected while the collection is unknown; onCollectionLoaded then sets both text
        // and selection from the loaded follower flag.
        btnFollow.setSelected(true);

        // The adapter starts with an empty list; onCollectionLoaded fills it through animateTo.
        adapter = new WallpaperAdapter(this, new ArrayList<>(), viewOnly ? WallpaperAdapter.WallpaperAdapterType.EMPTY : WallpaperAdapter.WallpaperAdapterType.ADD);
        RecyclerView lstWallpapers = findViewById(R.id.collection_view_list);
        lstWallpapers.setAdapter(adapter);
        lstWallpapers.setLayoutManager(new GridAutoFitLayoutManager(this, lstWallpapers, getResources().getDimensionPixelSize(R.dimen.wallpapers_item_width), getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval)));
        lstWallpapers.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval)));

        // The reply is not returned here; it arrives as OnMemberCollectionLoaded or OnError, and
        // both handlers hide the indicator shown next.
        collectionService.getMemberCollection(collectionId);
        loadingIndicator.show();

        findViewById(R.id.collection_user_card).setOnClickListener(v -> {
            // Before the load event the collection is null, so a tap on the card opens nothing.
            String uuid = collection != null ? collection.getCreator_uuid() : null;
            if (uuid != null) {
                Timber.d("User uuid: %s", uuid);
                Intent intent = new Intent(this, ProfileMemberActivity.class);
                intent.putExtra("user_id", uuid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the activity is paused are not delivered to it, because it
        // unregisters in onPause.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_view_header_follow:
                onFollowClick();
                break;
            case R.id.collection_view_toolbar_back:
                onBackPressed();
                break;
        }
    }

    private void onFollowClick() {
        if (collection == null) {
            Timber.w("collection==null");
            return;
        }
        // Unfollowing asks for confirmation first, while following sends the request at once;
        // either way the indicator stays until OnCollectionFollowChanged or OnError hides it.
        if (collection.isFollower()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.unfollow_collection_confirmation)
                    .setPositiveButton(R.string.button_unfollow, (dialog, which) -> {
                        // TAG is passed as the source so onCollectionFollowChanged shows the
                        // restriction dialog only for unfollows started from this screen.
                        collectionService.unfollowCollection(collection.getId(), TAG);
                        loadingIndicator.show();
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .show();
        } else {
            Timber.i("onFollowClick: followCollection");
            loadingIndicator.show();
            collectionService.followCollection(collection.getId());
        }
    }

    @Subscribe
    public void onCollectionLoaded(OnMemberCollectionLoaded evt) {
        loadingIndicator.hide();

        collection = evt.getCollection();

        tvName.setText(collection.getName());
        tvPhotos.setText(getString(R.string.label_collection_photo_count, collection.getPhotoCount()));
        tvAuthor.setText(collection.getCreator_name());
        tvDescription.setText(collection.getDesc());

        ImageUtils.setAvatarIntoView(ivAvatar, collection.getCreator_logo_uuid(), 0, false);

        btnFollow.setText(collection.isFollower() ? R.string.button_unfollow : R.string.button_follow);
        btnFollow.setSelected(collection.isFollower());

        // Replaces the grid's contents with the loaded photo list.
        adapter.animateTo(evt.getCollection().getPhotosInfo());

        Timber.i("Follow=%s", getIntent().getBooleanExtra(EXTRA_FOLLOW, false));

        // EXTRA_FOLLOW makes the screen follow on arrival, as if the button had been tapped.
        // Removing the extra afterwards means a second load event on this same intent does not
        // send another follow. If the user already follows, nothing is sent but the extra is still
        // removed.
        if (getIntent().getBooleanExtra(EXTRA_FOLLOW, false)) {
            if (!collection.isFollower()) {
                onFollowClick();  // Emulate follow for not follower
            }
            getIntent().removeExtra(EXTRA_FOLLOW);
        }
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged evt) {
        loadingIndicator.hide();

        if (TAG.equals(evt.getSource()) && evt.isRestricted()) {
            FollowUtils.showUnfollowRestrictionDialog(this);
        }
        // The cached flag decides which branch the next onFollowClick takes; after a successful
        // follow isFollowing is true, so the next tap asks to confirm an unfollow.
        if (collection != null) {
            collection.setFollower(evt.isFollowing());
        }
        btnFollow.setText(evt.isFollowing() ? R.string.button_unfollow : R.string.button_follow);
        btnFollow.setSelected(evt.isFollowing());

        // Requests the member's own profile again after the follow state changes.
        userService.getMyProfile();
    }

    @Subscribe
    public void onPhotoItemActionClick(OnPhotoItemActionClick event) {
        Wallpaper photo = event.getPhoto();
        // Looks up live wallpaper info for the tapped photo's uuid and on success hands it to
        // wallpaperManager to show on the desktop; on failure it only shows a toast and logs.
        liveWallpaperService
                .getLiveWallpaperInfo(photo.getPhoto_uuid())
                .subscribe(
                        collectionPhotoInfo -> wallpaperManager.showWallpaperOnDesktop(this, collectionPhotoInfo),
                        throwable -> {
                            Toast.makeText(this, "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
                            Timber.e(throwable);
                        }
                );
    }

    @Subscribe
    public void onWallpaperClick(OnWallpaperClick evt) {
        if (viewOnly) return;

        // The whole dataset is converted so the details screen can page through it, starting at
        // the tapped item; for example, three items with the tapped id on the third give position
        // 2.
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        int position = -1;

        List<Wallpaper> dataset = evt.getDataset();
        if (dataset != null) {
            for (Wallpaper wpi : dataset) {
                WallpaperItem wallpaper = WallpaperItem.fromWallpaperInfo(wpi);
                wallpapers.add(wallpaper);
                // position stays -1 if no item matches the clicked id.
                if (wallpaper.getId().equals(evt.getWallpaperId())) {
                    // indexOf returns the first element equal to wpi, so when the list holds equal
                    // entries the position points at the first of them.
                    position = dataset.indexOf(wpi);
                }
            }
        } else {
            // Without a dataset, only the tapped wallpaper is sent, built from the event's ids, at
            // position 0.
            WallpaperItem wallpaper = new WallpaperItem();
            wallpaper.setId(evt.getWallpaperId());
            wallpaper.setImageId(evt.getImageId());
            wallpapers.add(wallpaper);
            position = 0;
        }

        startActivity(WallpaperDetailsActivity.newIntent(this, wallpapers, position));
    }

    @Subscribe
    public void onAvatarClick(OnAvatarClick evt) {
        if (viewOnly) return;

        Intent intent = new Intent(this, ProfileMemberActivity.class);
        intent.putExtra("user_id", evt.getUserId());
        startActivity(intent);
    }

    @Subscribe
    public void onCreateNewCollectionClick(OnCreateNewCollectionClick event) {
        // Opens CollectionActivity in create mode with collection id -1; unlike wallpaper and
        // avatar taps, this is not blocked in view-only mode.
        Intent intent = new Intent(getApplicationContext(), CollectionActivity.class);
        intent.putExtra("com.facebook.drawee.backends.pipelineextras.COLLECTION_ID", -1);
        intent.putExtra("com.facebook.drawee.backends.pipelineextras.EXTRA_OPEN_MODE", CollectionOpenMode.CREATE_COLLECTION);
        startActivity(intent);
    }

    @Subscribe
    public void onError(OnError evt) {
        // Any OnError on the bus hides the indicator, whether or not it came from a request this
        // screen made, and leaves the rest of the screen as it was.
        loadingIndicator.hide();
    }

}
