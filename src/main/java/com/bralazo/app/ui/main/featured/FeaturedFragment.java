/*
 * Shows a paged grid of featured wallpapers driven by the paging state that the activity-scoped
 * MainActivityViewModel's featured delegate emits. onViewCreated builds the adapter, the grid and
 * the scroll listener. onActivityCreated then gets the view model and subscribes to paging states,
 * filter changes and the adapter's click streams, so scroll-driven loading depends on viewModel
 * and model being set by then. Each PagingState is stored in model and sets the adapter items, the
 * load-more footer state and which animator child is shown. Click subscriptions share one
 * CompositeDisposable, which is cleared when the view is destroyed and again on detach.
 */
package com.bralazo.app.ui.main.featured;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.customViews.BetterViewAnimator;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.ui.main.PagingState;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class FeaturedFragment extends BaseFragment {

    /**
     * Child ids passed to setAnimatorView to switch between the empty placeholder and the list.
     */
    @IdRes private static final int ANIMATOR_VIEW_EMPTY = R.id.empty_view;
    @IdRes private static final int ANIMATOR_VIEW_CONTENT = R.id.recycler_view;

    private Unbinder unbinder;
    private MainActivityViewModel viewModel;

    /**
     * Latest state from the delegate; the scroll listener reads its inProgress and allPagesLoaded
     * flags to decide whether to ask for another page.
     */
    private PagingState<Wallpaper> model;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.view_animator) BetterViewAnimator viewAnimator;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_list_topic_text) TextView topicNameView;
    @BindView(R.id.main_list_topic) View topicLayout;

    private FeaturedAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    private GridLayoutManager layoutManager;

    /**
     * Starts as the no-op DUMMY, is replaced by the host activity in onAttach and is restored to
     * DUMMY in onDetach, so it is not null between those calls.
     */
    private Listener listener = Listener.DUMMY;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Listener, or this cast throws ClassCastException.
        listener = (Listener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_featured, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_progress_colors));

        // controls

        FloatingActionMenu btnAddMenu = view.findViewById(R.id.main_list_edit_buttons);
        FloatingActionButton btnAdd = view.findViewById(R.id.main_list_new);
        btnAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.addNewPhoto();
            }
        });

        // adapter

        adapter = new FeaturedAdapter(getContext());
        // Footer state 2 is also what observeModel sets while a load is in progress.
        adapter.setLoadMoreState(2);

        // layout manager

        int columnCount = getResources().getInteger(R.integer.main_featured_cols);

        layoutManager = new GridLayoutManager(getContext(), columnCount);
        // Load-more positions span the whole row and every other cell takes one column; with 3
        // columns a load-more cell gets span 3 and sits alone under the grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                if (adapter.isLoadMorePosition(position)) {
                    spanSize = layoutManager.getSpanCount();
                }
                return spanSize;
            }
        });

        // recyclerview

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward step of more than 30 px hides the add menu and any upward scroll
                // shows it again; small downward steps leave it as it is.
                if (dy > 30) {
                    btnAddMenu.hideMenuButton(true);
                }
                if (dy < 0) {
                    btnAddMenu.showMenuButton(true);
                }

                // load more
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // True once the last item is on screen: with first visible 18, 6 visible and
                    // 24 in total, 18 + 6 >= 24, so a page is requested unless a load is running
                    // or all pages are loaded.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        if (!model.inProgress) {
                            if (!model.allPagesLoaded) {
                                viewModel.getFeaturedModelDelegate().loadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the adapter and swipe layout exist when the streams below
        // are subscribed; each adapter click stream logs an error and resubscribes up to five
        // times.
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this fragment shares the view model and its featured delegate
        // with the activity.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, when
        // the bound views have been cleared.
        viewModel.getFeaturedModelDelegate().getStates().observe(getViewLifecycleOwner(), this::observeModel);
        viewModel.getFilterData().observe(getViewLifecycleOwner(), filter -> {
            if (filter != null) {
                setTopic(filter.topic);
            } else {
                Timber.w("filter == null");
            }
        });

        // loadmore clicks

        disposables.add(adapter.getLoadMoreClickObservable()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(o -> viewModel.getFeaturedModelDelegate().loadMore())
        );

        // swipe refresh

        disposables.add(RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .subscribe(o -> viewModel.getFeaturedModelDelegate().refresh())
        );

        // wallpaper click
        disposables.add(adapter.getItemClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onWallpaperClicked)
        );

        // user info clicked
        disposables.add(adapter.getFooterClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onMemberClicked)
        );

        // action
        disposables.add(adapter.getActionClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onActionClicked)
        );
    }

    @Override
    public void onDestroyView() {
        // Disposes the subscriptions made in onActivityCreated before the views are unbound;
        // clear() leaves the container usable for the next view.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        disposables.clear();
        // Back to the no-op listener so add clicks after detach reach no activity.
        listener = Listener.DUMMY;
        super.onDetach();
    }

    private void onWallpaperClicked(Wallpaper photo) {

        // Every adapter item is converted so the details screen can page through the whole list;
        // when the clicked id matches the third item, itemIndex becomes 2, and it stays -1 if no
        // id matches.
        ArrayList<WallpaperItem> items = new ArrayList<>();
        String id = photo.getPhoto_uuid();
        int itemIndex = -1;
        List<Wallpaper> photos = adapter.getItems();

        for (Wallpaper wallpaper : photos) {
            WallpaperItem item = WallpaperItem.fromWallpaperInfo(wallpaper);
            items.add(item);
            if (item.getId().equals(id)) {
                // indexOf returns the position of the first element equal to wallpaper.
                itemIndex = photos.indexOf(wallpaper);
            }
        }

        Intent intent = WallpaperDetailsActivity.newIntent(getActivity(), items, itemIndex);
        startActivity(intent);
    }

    private void onMemberClicked(Wallpaper photo) {
        Intent intent = new Intent(getActivity(), ProfileMemberActivity.class);
        // The profile screen receives the creator's id under the "user_id" extra.
        intent.putExtra("user_id", photo.getCreator_uuid());
        startActivity(intent);
    }

    private void onActionClicked(Wallpaper photo) {

        // Adding the subscription to disposables means it is disposed with the view; a failure
        // shows a toast and logs the error.
        disposables.add(liveWallpaperService.getLiveWallpaperInfo(photo.getPhoto_uuid())
                .subscribe(liveWallpaperInfo ->
                                wallpaperManager.showWallpaperOnDesktop(getContext(), liveWallpaperInfo),
                        throwable -> {
                            showToast("Failed to set wallpaper");
                            Timber.e(throwable);
                        }));
    }

    private void setTopic(Topic topic) {

        if (topic != null) {
            String topicName = topic.getName();
            topicNameView.setText(getString(R.string.label_category_selected, topicName));

            // The topic name "*" hides the topic bar, and any other name shows it with the
            // formatted label.
            if ("*".equals(topicName)) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Timber.w("topic == null");
        }
    }

    private void observeModel(PagingState<Wallpaper> model) {

        // Stored before branching so the scroll listener always sees the newest inProgress and
        // allPagesLoaded.
        this.model = model;

        if (model.inProgress) {

            // A state at currentPage -1 empties the list unless a pull-to-refresh is running, in
            // which case the old items stay until the new ones arrive.
            if (model.currentPage == -1 && !swipeRefreshLayout.isRefreshing()) {
                adapter.clear();
            }

            adapter.setLoadMoreState(2);
            setAnimatorView(ANIMATOR_VIEW_CONTENT);

        } else {

            // A finished state ends the refresh spinner and replaces the adapter items with the
            // state's list.
            swipeRefreshLayout.setRefreshing(false);

            adapter.setItems(model.items);
            // Footer state 1 once all pages are loaded, otherwise 3.
            adapter.setLoadMoreState(model.allPagesLoaded ? 1 : 3);

            boolean hasItems = adapter.hasItems();
            // The empty view is shown only when the adapter holds no items after the update.
            setAnimatorView(hasItems ? ANIMATOR_VIEW_CONTENT : ANIMATOR_VIEW_EMPTY);

            // An error shows a toast on top of whatever items the state carries.
            if (model.errorMessage != null) {
                showToast(model.errorMessage);
            }
        }
    }

    /**
     * viewAnimator is null after unbinding, so the switch is skipped with a warning.
     */
    protected final void setAnimatorView(@IdRes int id) {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChildId(id);
        } else {
            Timber.w("viewAnimator == null");
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Interfaces
    // -----------------------------------------------------------------------------------------------------

    public interface Listener {

        void addNewPhoto();

        /**
         * No-op listener used before attach and after detach.
         */
        Listener DUMMY = () -> {

        };
    }
}
