/*
 * Fragment that shows either followed collections with followed members or followed wallpapers,
 * sharing one RecyclerView. The adapter attached to that RecyclerView is the mode flag that
 * refresh, the activity's switch button and the load callbacks all read. Data is loaded on start,
 * on pull-to-refresh and after follow changes arrive from the event bus. Follow and unfollow
 * clicks are only acted on while the tab is visible, and unfollows are confirmed through dialogs.
 * Load subscriptions are kept in one CompositeDisposable that is cleared together with the view.
 */
package com.bralazo.app.ui.main.following;

import android.animation.Animator;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.api.model.FollowingResponse;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMemberFollowChanged;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.adapters.CollectionAdapter;
import com.bralazo.app.ui.adapters.MemberListAdapter;
import com.bralazo.app.ui.adapters.WallpaperAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnCollectionFollowClick;
import com.bralazo.app.ui.events.OnFollowingTabClosed;
import com.bralazo.app.ui.events.OnFollowingTabOpened;
import com.bralazo.app.ui.events.OnMemberFollowClick;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.utils.FollowUtils;
import com.sbrukhanda.fragmentviewpager.FragmentVisibilityListener;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Shows the followed collections and members, or the followed wallpapers.
 */
public final class FollowingFragment extends BaseFragment implements FragmentVisibilityListener {

    /**
     * Passed as the source when unfollowing a collection, so onCollectionFollowChanged shows the
     * restriction dialog only for changes started from this fragment.
     */
    private static final String TAG = "FollowingFragment";

    @BindView(R.id.following_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.following_topic_text)
    TextView             tvTopicName;
    @BindView(R.id.following_topic)
    View                 topicLayout;
    @BindView(R.id.following_members_layout)
    AppBarLayout         layoutMembers;
    @BindView(R.id.following_placeholder)
    View                 placeholder;
    @BindView(R.id.following_collections)
    RecyclerView         recyclerViewCollections;
    @BindView(R.id.following_members_list)
    RecyclerView         recyclerViewMembers;

    private Unbinder          unbinder;
    private CollectionAdapter collectionAdapter;
    private MemberListAdapter memberAdapter;
    private WallpaperAdapter  wallpaperAdapter;
    private ImageButton btnChangeList;
    private LoadingIndicator  loadingIndicator;

    private MainActivityViewModel viewModel;

    /**
     * Set by the pager's visibility callbacks; the click handlers ignore bus events while it is
     * false, so clicks made while another tab is shown are not handled here.
     */
    private boolean isVisible;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main_following, container, false);
        unbinder = ButterKnife.bind(this, root);
        eventBus.register(this);

        // The switch button belongs to the host activity, so the host must be MainActivity; each
        // click loads the mode that is not currently shown.
        btnChangeList = ((MainActivity) getActivity()).getFollowingChangeListButton();
        btnChangeList.setOnClickListener(view -> {
            if (recyclerViewCollections.getAdapter() instanceof CollectionAdapter) {
                loadWallpapers();
            } else {
                loadCollections();
            }
        });

        // Pull-to-refresh reloads whichever mode is showing.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        loadingIndicator = new LoadingIndicator(getContext(), swipeRefreshLayout);

        memberAdapter = new MemberListAdapter(getContext(), new ArrayList<>(), true);
        recyclerViewMembers.setAdapter(memberAdapter);
        recyclerViewMembers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        collectionAdapter = new CollectionAdapter(getContext(), new ArrayList<>());
        recyclerViewCollections.setAdapter(collectionAdapter);
        int gap = getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval);
        // The grid is given the item width and the gap, and the same gap is used for the item
        // decoration.
        GridAutoFitLayoutManager gridManager = new GridAutoFitLayoutManager(getContext(), recyclerViewCollections, getResources().getDimensionPixelSize(R.dimen.wallpapers_item_width), gap);
        recyclerViewCollections.setLayoutManager(gridManager);
        recyclerViewCollections.addItemDecoration(new GridItemDecoration(gap));

        // Created here but attached only when loadWallpapers succeeds.
        wallpaperAdapter = new WallpaperAdapter(getContext(), new ArrayList<>(), WallpaperAdapter.WallpaperAdapterType.ADD);

        return root;
    }

    /**
     * The collection adapter is attached at creation, so the first load and every refresh before a
     * switch fetch collections.
     */
    private void refreshData() {
        if (recyclerViewCollections.getAdapter() instanceof CollectionAdapter) {
            loadCollections();
        } else {
            loadWallpapers();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the same instance is shared with the other fragments of that
        // activity.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, not only on first creation.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
        // A response still on its way no longer reaches the unbound views.
        disposables.clear();
        unbinder.unbind();
        // Nulled so a flip animation that ends after the view is gone skips the button.
        btnChangeList = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFragmentVisible() {
        Timber.i("onFragmentVisible");
        isVisible = true;
        eventBus.post(new OnFollowingTabOpened());
    }

    @Override
    public void onFragmentInvisible() {
        Timber.i("onFragmentInvisible");
        isVisible = false;
        eventBus.post(new OnFollowingTabClosed());
        System.gc();
    }

    @Subscribe
    public void onCollectionFollowClick(OnCollectionFollowClick event) {
        if (!isVisible) {
            return;
        }
        if (event.isFollow()) {
            collectionService.followCollection(event.getCollectionId());
        } else {
            // The last followed collection cannot be unfollowed; otherwise the unfollow needs
            // confirmation and carries TAG as its source.
            if (collectionAdapter.getItemCount() == 1) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.dialog_unfollow_restriction)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.unfollow_collection_confirmation)
                        .setPositiveButton(R.string.button_unfollow, (dialogInterface, i) -> collectionService.unfollowCollection(event.getCollectionId(), TAG))
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel())
                        .show();
            }
        }
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        // An unfollow removes the item locally without reloading; a follow reloads, unless this
        // fragment started it and the change was restricted.
        if (!event.isFollowing()) {
            // was unfollow
            collectionAdapter.removeItem(event.getCollectionId());
        } else {
            if (TAG.equals(event.getSource()) && event.isRestricted()) {
                FollowUtils.showUnfollowRestrictionDialog(getContext());
            } else {
                refreshData();
            }
        }

        // The placeholder and the members header are updated after either branch.
        checkForEmptyScreen();
    }

    @Subscribe
    public void onMemberFollowClick(OnMemberFollowClick event) {
        if (!isVisible) {
            return;
        }
        if (event.isFollow()) {
            userService.followMember(event.getMemberId());
        } else {
            // Members have no last-item limit; every unfollow only needs confirmation.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.unfollow_member_confirmation)
                    .setPositiveButton(R.string.button_unfollow, (dialog, which) -> userService.unfollowMember(event.getMemberId()))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    @Subscribe
    public void onMemberFollowChanged(OnMemberFollowChanged event) {
        if (!event.isFollowing()) {
            // was unfollow
            memberAdapter.removeItem(event.getMemberId());
        } else {
            refreshData();
        }

        checkForEmptyScreen();
    }

    @Subscribe
    public void onError(OnError error) {
        // Any error event hides the loading indicator, whichever load was running.
        loadingIndicator.hide();
    }

    /**
     * Both lists empty collapses the members header and shows the placeholder; only members empty
     * collapses the header but keeps the grid; otherwise the header expands.
     */
    private void checkForEmptyScreen() {
        if (memberAdapter.getDataset().isEmpty() && collectionAdapter.getDataset().isEmpty()) {
            layoutMembers.setExpanded(false, true);    // collapse layout
            layoutMembers.setActivated(false);
            placeholder.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.GONE);
            if (memberAdapter.getDataset().isEmpty()) {
                layoutMembers.setExpanded(false, true);    // collapse layout
                layoutMembers.setActivated(false);
            } else {
                layoutMembers.setExpanded(true, true);    // expand layout
                layoutMembers.setActivated(true);
            }
        }
    }

    private void loadCollections() {
        loadingIndicator.show();
        disposables.add(collectionService.getFollowing().subscribe(new Consumer<FollowingResponse>() {
            @Override
            public void accept(FollowingResponse response) throws Exception {
                loadingIndicator.hide();
                // The button icon flips only when switching from wallpapers, not on a refresh of
                // collections.
                if (recyclerViewCollections.getAdapter() != null && recyclerViewCollections.getAdapter() instanceof WallpaperAdapter) {
                    animateViewTo(R.drawable.icon_menu);
                }

                collectionAdapter.setDataset(response.getFollowingCollections());
                memberAdapter.setDataset(response.getFollowingMembers());
                // Attaching the collection adapter switches the mode back to collections.
                recyclerViewCollections.setAdapter(collectionAdapter);
                checkForEmptyScreen();

                if (!isVisible) {
                    eventBus.unregister(this);
                }
            }
        }, throwable -> loadingIndicator.hide()));
    }

    private void loadWallpapers() {
        loadingIndicator.show();
        disposables.add(photoService.getFollowedWallpapers().subscribe(wallpapers -> {
            loadingIndicator.hide();
            // The icon flips only when coming from the collections mode.
            if (recyclerViewCollections.getAdapter() != null && recyclerViewCollections.getAdapter() instanceof CollectionAdapter) {
                animateViewTo(R.drawable.icon_list);
            }

            // Wallpaper mode always hides the members header; the placeholder depends only on
            // whether the wallpaper list is empty.
            layoutMembers.setExpanded(false, true);
            layoutMembers.setActivated(false);
            if (wallpapers.isEmpty()) {
                placeholder.setVisibility(View.VISIBLE);
            } else {
                placeholder.setVisibility(View.GONE);
            }

            wallpaperAdapter.setDataset(wallpapers);
            recyclerViewCollections.setAdapter(wallpaperAdapter);

        }, throwable -> loadingIndicator.hide()));
    }

    private void animateViewTo(@DrawableRes int resId) {
        // Two-step flip: turn the button edge-on at 90 degrees, swap the icon when that ends, then
        // turn back to 0.
        btnChangeList.animate().rotationY(90f)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view may have been destroyed while the first half was running.
                        if (btnChangeList == null) {
                            Timber.w("btnChangeList==null");
                            return;
                        }
                        btnChangeList.setImageResource(resId);
                        // The listener is removed before the second half, so its end does not run
                        // this callback again.
                        btnChangeList.animate().setListener(null).rotationY(0f).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

}
