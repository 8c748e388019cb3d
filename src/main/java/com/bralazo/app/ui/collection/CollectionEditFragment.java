/*
 * Shows one of the user's collections for editing: a header with name, photo and follower counts,
 * description, and follow and invite buttons, above a grid of its photos. Each onResume registers
 * on the event bus and asks collectionService to load the collection by the id in the arguments.
 * The result arrives as an OnUserCollectionLoaded event, which stores the collection, fills the
 * header and feeds the adapter. Button handlers and bus subscribers start further service calls or
 * activities, and several of them reload the collection so the screen follows the server state.
 * Events are received only between onResume and onPause, and the collection field stays null until
 * the first load arrives.
 */
package com.bralazo.app.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnPhotoRemoved;
import com.bralazo.app.data.service.events.OnUserCollectionLoaded;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.adapters.WallpaperAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnPhotoItemDeleteClick;
import com.bralazo.app.ui.events.OnPhotoItemEditClick;
import com.bralazo.app.ui.events.OnWallpaperClick;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.photo.PhotoActivity;
import com.bralazo.app.ui.photo.PhotoOpenMode;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;
import com.bralazo.app.utils.DeepLinksUtils;
import com.bralazo.app.utils.FollowUtils;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.PermissionUtils;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CollectionEditFragment extends BaseFragment {

    /**
     * Key for the long collection id that onResume reads from the arguments; a missing key reads
     * as 0 from Bundle.getLong.
     */
    public static final String ARG_COLLECTION_ID = "collection_id";
    /**
     * Request code for the invite screen, matched again in onActivityResult.
     */
    private static final int REQUEST_INVITE = 1;
    /**
     * Passed as the source of unfollowCollection and compared with event.getSource() in
     * onCollectionFollowChanged, so the restriction dialog only follows unfollow requests started
     * on this screen.
     */
    private static final String TAG = "CollectionEditFragment";

    /**
     * Last collection delivered by OnUserCollectionLoaded; null until then, which is why most
     * button cases return early on null.
     */
    private MyCollection collection;

    /**
     * Holds the bindings made in onCreateView; released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Collects the permission-check subscriptions from the new-photo button; cleared in onDestroy
     * rather than onDestroyView, so they outlive a view recreation.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shown whenever a service request starts and hidden by the load, follow-change and error
     * events.
     */
    private LoadingIndicator loadingIndicator;

    @BindView(R.id.collection_edit_header_name) TextView nameView;
    @BindView(R.id.collection_edit_header_photos) TextView photosView;
    @BindView(R.id.collection_edit_header_followers) TextView followersView;
    @BindView(R.id.collection_edit_header_description) ExpandableTextView descriptionView;
    @BindView(R.id.collection_edit_buttons) FloatingActionMenu addButton;
    @BindView(R.id.collection_edit_header_buttons_follow) Button followButton;
    @BindView(R.id.collection_edit_header_buttons_invite) Button inviteButton;
    @BindView(R.id.collection_edit_list) RecyclerView recyclerView;
    @BindView(R.id.coordinator_layout) CoordinatorLayout coordinatorLayout;

    private WallpaperAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection_edit, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        loadingIndicator = new LoadingIndicator(getContext());
        // Starts selected until onCollectionLoaded sets the real follow state.
        followButton.setSelected(true);

        // Starts empty; the photos arrive later through setDataset once the collection loads.
        adapter = new WallpaperAdapter(getContext(), new ArrayList<>(), WallpaperAdapter.WallpaperAdapterType.EDIT);
        recyclerView.setAdapter(adapter);

        // Item width and list interval are passed in pixels; the same interval feeds the item
        // decoration so grid spacing matches.
        GridAutoFitLayoutManager manager = new GridAutoFitLayoutManager(getContext(), recyclerView,
            getResources().getDimensionPixelSize(R.dimen.wallpapers_item_width),
            getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval));
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridItemDecoration(getResources()
            .getDimensionPixelSize(R.dimen.wallpapers_list_interval)));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events posted while the fragment is
        // paused are not seen.
        eventBus.register(this);

        // Runs on every resume, so returning from the photo, details or invite screens refreshes
        // the header and grid.
        long collectionId = getArguments().getLong(ARG_COLLECTION_ID);
        collectionService.getUserCollection(collectionId);
        loadingIndicator.show();

        // Set toolbar title
        ((CollectionActivity) getActivity()).setToolbarTitle(R.string.toolbar_collection);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and click listeners; the views must not be touched after
        // this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposes pending permission checks only when the fragment itself is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("onActivityResult: requestCode=%s, resultCode=%s", requestCode, resultCode);
        // Only the invite result is handled: RESULT_OK logs each sent invitation id,
        // RESULT_CANCELED does nothing, and any other code shows a failure snackbar.
        if (requestCode == REQUEST_INVITE) {
            Timber.i("onActivityResult: data=%s", data);
            if (resultCode == Activity.RESULT_OK) {
                String[] invitationIds = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : invitationIds) {
                    Timber.d("onActivityResult: sent invitation %s", id);
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Timber.e("onActivityResult: Sending failed");
                Snackbar.make(coordinatorLayout, "Sending invitations failed", Snackbar.LENGTH_SHORT)
                    .show();
            }
        }
    }

    @OnClick({
        R.id.collection_edit_header_buttons_edit,
        R.id.collection_edit_buttons_new,
        R.id.collection_edit_buttons_browse,
        R.id.collection_edit_header_buttons_follow,
        R.id.collection_edit_header_buttons_invite
    })
    void onButtonClick(View view) {
        // All five header and menu buttons arrive here by view id; the edit, new, follow and
        // invite cases need a loaded collection and stop while it is null.
        switch (view.getId()) {
            case R.id.collection_edit_header_buttons_edit:
                if (collection == null) return;

                // The details screen gets the whole collection as a Serializable under
                // "collection" and replaces this fragment in collection_fragment; addToBackStack
                // lets back return here, which resumes this fragment and reloads the collection.
                Bundle bundle = new Bundle();
                bundle.putSerializable("collection", collection);
                CollectionDetailsFragment detailsFragment = new CollectionDetailsFragment();
                detailsFragment.setArguments(bundle);

                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.collection_fragment, detailsFragment)
                    .addToBackStack(null)
                    .commit();
                break;
            case R.id.collection_edit_buttons_new:
                if (collection == null) return;

                // Check number of user's photos
                if (appPreferences.getProfile().isBelowPhotoLimit()) {
                    // Closes the floating menu with animation before the permission prompt
                    // appears.
                    addButton.close(true);

                    // Redirect to Photo edit screen if permission granted
                    disposables.add(PermissionUtils.checkAddPhotoPermission(getActivity(), granted -> {
                        // On denial a non-cancelable dialog explains the permission; on grant the
                        // photo screen opens in create mode for this collection.
                        if (!granted) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(R.string.dialog_write_external_storage_permission_add)
                                .setCancelable(false)
                                .setPositiveButton(R.string.button_ok, (dialogInterface,
                                                                        i) -> dialogInterface.dismiss())
                                .show();
                        } else {
                            Intent intent = new Intent(getContext(), PhotoActivity.class);
                            // Opens the photo screen in CREATE_PHOTO mode with this
                            // collection's id.
                            intent.putExtra("open_mode", PhotoOpenMode.CREATE_PHOTO);
                            intent.putExtra("collection_id", collection.getId());
                            startActivity(intent);
                        }
                    }));
                } else {
                    // Over the limit only an informational dialog is shown and no screen opens.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.dialog_photo_limit_message);
                    builder.setPositiveButton(R.string.button_ok, null);
                    builder.show();
                }
                break;
            case R.id.collection_edit_buttons_browse:
                // Browse needs no collection: it closes the menu, brings MainActivity forward
                // clearing activities above it, and finishes the host activity.
                addButton.close(true);

                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.collection_edit_header_buttons_follow:
                if (collection == null) {
                    Timber.w("collection == null");
                    return;
                }

                // The local follow flag is flipped right away while the request runs;
                // onCollectionFollowChanged later overwrites it with the server's state and
                // reloads. Only the unfollow call carries TAG as its source.
                if (collection.isCreatorFollower()) {
                    collectionService.unfollowCollection(collection.getId(), TAG);
                    loadingIndicator.show();
                    collection.setCreatorFollower(false);
                } else {
                    collectionService.followCollection(collection.getId());
                    loadingIndicator.show();
                    collection.setCreatorFollower(true);
                }
                break;
            case R.id.collection_edit_header_buttons_invite:
                if (collection == null) return;

                // Create an invite intent using the provided values
                Uri deepLink = DeepLinksUtils.getCollectionFollowDeepLink(appPreferences.getProfile()
                    .getUuid(), String.valueOf(collection.getId()));
                // The thumbnail of the collection's random photo becomes the invite image; the
                // deep link carries the user's uuid and the collection id.
                String imageUrl = ImageUtils.getImageUrl(collection.getRandom_photo_uuid(), "THUMB");

                Intent inviteIntent = new AppInviteInvitation.IntentBuilder("Invite friends")
                    .setMessage("Follow me on Bralazo")
                    .setDeepLink(deepLink)
                    .setCustomImage(Uri.parse(imageUrl))
                    .setCallToActionText("Follow my collection")
                    .build();
                // The outcome comes back to onActivityResult under REQUEST_INVITE.
                startActivityForResult(inviteIntent, REQUEST_INVITE);
                break;
            default:
                Timber.w("Unhandled button click: %s", view.getId());
        }
    }

    @Subscribe
    public void onCollectionLoaded(OnUserCollectionLoaded event) {
        loadingIndicator.hide();

        // Replaces the cached collection; later button clicks and handlers work on this instance.
        collection = event.getCollection();

        nameView.setText(collection.getName());
        photosView.setText(getString(R.string.label_collection_photo_count,
            collection.getPhotoCount()));
        followersView.setText(getString(R.string.label_collection_followers_count,
            collection.getFollowersCount()));
        descriptionView.setText(collection.getDesc());
        followButton.setText(collection.isCreatorFollower() ? R.string.button_unfollow
            : R.string.button_follow);
        // Text and selection both follow isCreatorFollower: true gives the unfollow label and a
        // selected button, false gives follow and unselected.
        followButton.setSelected(collection.isCreatorFollower());

        // Invite is offered only for public collections.
        inviteButton.setVisibility((collection.is_public()) ? View.VISIBLE : View.GONE);
        // The same event refreshes the grid with the collection's photos.
        adapter.setDataset(event.getCollection().getPhotosInfo());
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        loadingIndicator.hide();
        // The dialog appears only when the change came from this screen's unfollow call and the
        // event is marked restricted; other changes just update the button below.
        if (TAG.equals(event.getSource()) && event.isRestricted()) {
            FollowUtils.showUnfollowRestrictionDialog(getContext());
        }
        // Reload collection
        collectionService.getUserCollection(collection.getId());

        // Applies the reported follow state over the flag set early in onButtonClick.
        collection.setCreatorFollower(event.isFollowing());
        followButton.setText(event.isFollowing() ? R.string.button_unfollow : R.string.button_follow);
        followButton.setSelected(event.isFollowing());

        // Reload profile
        userService.getMyProfile();
    }

    @Subscribe
    public void onPhotoItemDeleteClick(OnPhotoItemDeleteClick event) {
        // A photo whose creator name equals the profile's display name and that sits in the master
        // collection is removed with collection id 0L; any other photo is removed from this
        // collection's id only. The result arrives as OnPhotoRemoved.
        if (event.getPhoto().getCreator_name()
            .equals(appPreferences.getProfile().getDisplayName()) &&
            event.getPhoto().isInMasterCollection()) {

            photoService.removePhotoFromCollection(event.getPhoto().getPhoto_uuid(), 0L);
        } else {

            photoService.removePhotoFromCollection(event.getPhoto().getPhoto_uuid(),
                collection.getId());
        }
    }

    @Subscribe
    public void onPhotoItemEditClick(OnPhotoItemEditClick event) {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        // Opens an existing photo by its uuid, passed under "photo_ID".
        intent.putExtra("open_mode", PhotoOpenMode.OPEN_PHOTO);
        intent.putExtra("photo_ID", event.getPhoto().getPhoto_uuid());
        startActivity(intent);
    }

    @Subscribe
    public void onWallpaperClick(OnWallpaperClick event) {
        // Turns the event's dataset into WallpaperItems and finds the clicked one. Example: a list
        // of three whose second id matches gives position 1, and no match leaves -1. A null
        // dataset yields a single item built from the event's ids at position 0.
        ArrayList<WallpaperItem> itemList = new ArrayList<>();
        int itemPosition = 0;
        List<Wallpaper> items = event.getDataset();
        if (items != null) {
            itemPosition = -1;
            for (Wallpaper item : items) {
                final WallpaperItem wallpaperItem = WallpaperItem.fromWallpaperInfo(item);
                itemList.add(wallpaperItem);
                if (wallpaperItem.getId().equals(event.getWallpaperId())) {
                    // Later matches overwrite earlier ones, so the last matching id decides the
                    // position.
                    itemPosition = items.indexOf(item);
                }
            }
        } else {
            WallpaperItem wallpaperItem = new WallpaperItem();
            wallpaperItem.setId(event.getWallpaperId());
            wallpaperItem.setImageId(event.getImageId());
            itemList.add(wallpaperItem);
        }

        startActivity(WallpaperDetailsActivity.newIntent(getActivity(), itemList, itemPosition));
    }

    @Subscribe
    public void onAvatarClick(OnAvatarClick event) {
        Intent intent = new Intent(getContext(), ProfileMemberActivity.class);
        // Opens the member profile for the clicked user's id.
        intent.putExtra("user_id", event.getUserId());
        startActivity(intent);
    }

    @Subscribe
    public void onPhotoRemoved(OnPhotoRemoved event) {
        // Reloads both collection and profile so counts and grid reflect the removal; the
        // indicator is hidden by the next load or error event.
        collectionService.getUserCollection(collection.getId());
        userService.getMyProfile();
        loadingIndicator.show();
    }

    @Subscribe
    public void onError(OnError event) {
        // Errors only stop the indicator; nothing is shown to the user here.
        loadingIndicator.hide();
    }

}
