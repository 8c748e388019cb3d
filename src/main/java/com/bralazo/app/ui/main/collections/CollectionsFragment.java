/*
 * Displays the main collections list in a grid with pull-to-refresh and endless paging, backed by
 * the activity-scoped MainActivityViewModel. onViewCreated binds the views and builds the adapter
 * and layout manager. onActivityCreated runs afterwards and needs that adapter: it observes the
 * paging state and the topic filter and subscribes to the adapter's click streams. Each
 * PagingState emission is stored in the state field and decides the adapter contents, the
 * load-more row, and whether the list or the empty view shows. The scroll listener reads that
 * field to decide on loadMore, and follow changes arriving on the event bus are written back
 * through the collections delegate.
 */
package com.bralazo.app.ui.main.collections;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.customViews.BetterViewAnimator;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.ui.main.PagingState;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.utils.FollowUtils;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public final class CollectionsFragment extends BaseFragment {
    /**
     * Passed as the source of an unfollow, so onCollectionFollowChanged can tell which events this
     * fragment started.
     */
    private static final String TAG = "CollectionsFragment";
    @IdRes
    private static final int ANIMATOR_VIEW_CONTENT = R.id.recycler_view;
    @IdRes
    private static final int ANIMATOR_VIEW_EMPTY = R.id.empty_view;

    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_list_topic_text)
    TextView topicNameView;
    @BindView(R.id.main_list_topic)
    View topicLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private Unbinder unbinder;
    /**
     * Holds every subscription made in onActivityCreated, so a single clear ends them together
     * with the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MainActivityViewModel viewModel;
    /**
     * The latest emitted paging state. It is null until the first emission reaches observeModel.
     */
    private PagingState<MemberCollectionShort> state;
    private CollectionsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_collections, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_progress_colors));

        adapter = new CollectionsAdapter(getContext());
        // load-more states: 1 = all loaded, 2 = in progress, 3 = idle
        adapter.setLoadMoreState(2);

        int cols = getResources().getInteger(R.integer.main_collections_cols);
        layoutManager = new GridLayoutManager(getContext(), cols);
        // The load-more row spans the full width only when it starts a new grid row. With 2
        // columns, a load-more row at position 4 gives 4 % 2 == 0 and takes 2 spans, while at
        // position 5 it takes 1 span beside the last item. Every item row takes 1 span.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int cols = layoutManager.getSpanCount();
                return (adapter.isLoadMorePosition(position) && position % cols == 0) ? cols : 1;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward scrolls and dy of zero are
                // ignored.
                if (dy > 0) {
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the last attached child reaches the end. For example, with 6
                    // children, first visible position 14 and 20 items, 6 + 14 >= 20, so loadMore
                    // is called. The state check stops a second request while one is running or
                    // after the last page, and it needs observeModel to have set state first.
                    if (childCount + firstVisibleItem >= itemCount) {
                        if (!state.inProgress && !state.allPagesLoaded) {
                            viewModel.getCollectionsModelDelegate().loadMore();
                        }
                    }
                }
            }
        });

        // Registered here and unregistered in onDestroyView, so follow events are handled only
        // while the view exists.
        eventBus.register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the host activity, so the paging state outlives this fragment's view, and the
        // same model is returned when the view is recreated.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);

        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and added again for a new view.
        viewModel.getCollectionsModelDelegate().getStates()
                .observe(getViewLifecycleOwner(), this::observeModel);

        viewModel.getFilterData()
                .observe(getViewLifecycleOwner(), wallpaperFilter -> {
                    if (wallpaperFilter != null) {
                        setTopicLabel(wallpaperFilter.topic);
                    } else {
                        Timber.w("filter == null");
                    }
                });

        // A tap on the load-more row asks for the next page directly, without the in-progress
        // check that the scroll listener uses.
        disposables.add(adapter.getLoadMoreClickObservable()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(o -> viewModel.getCollectionsModelDelegate().loadMore()));

        // A pull gesture refreshes the collections. The spinner keeps running until observeModel
        // receives a state that is not in progress.
        disposables.add(RxSwipeRefreshLayout
                .refreshes(swipeRefreshLayout)
                .subscribe(o -> viewModel.getCollectionsModelDelegate().refresh()));

        // retry(5) resubscribes to the relay after an error, up to five times, logging each error
        // through doOnError. A sixth error reaches the Timber::e error handler.
        disposables.add(adapter.getItemClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onCollectionClicked, Timber::e));

        disposables.add(adapter.getMemberClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onMemberClicked, Timber::e));

        disposables.add(adapter.getFollowClicks()
                .doOnError(Timber::e)
                .retry(5)
                .subscribe(this::onFollowClicked, Timber::e));
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        // Clearing here ends the subscriptions that refer to this view's adapter and swipe layout.
        // CompositeDisposable.clear, unlike dispose, keeps the container usable for the next view.
        disposables.clear();

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        disposables.clear();
        super.onDetach();
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        // The restriction dialog appears only for events this fragment started, matched by TAG.
        // The follow flag is updated in the delegate for every event, whatever its source.
        if (TAG.equals(event.getSource()) && event.isRestricted()) {
            FollowUtils.showUnfollowRestrictionDialog(getContext());
        }
        viewModel.getCollectionsModelDelegate().setFollowing(event.getCollectionId(), event.isFollowing());
    }

    private void onMemberClicked(MemberCollectionShort mcs) {
        Intent intent = new Intent(getActivity(), ProfileMemberActivity.class);
        // Opens the creator's profile, passing the creator UUID under "user_id".
        intent.putExtra("user_id", mcs.getCreatorUUID());
        startActivity(intent);
    }

    private void onCollectionClicked(MemberCollectionShort mcs) {
        Timber.i("onCollectionClicked: item=%s", mcs);
        Intent intent = new Intent(getActivity(), CollectionViewActivity.class);
        intent.putExtra("com.facebook.drawee.backends.pipeline.extras.COLLECTION_ID", Long.valueOf(mcs.getId()));
        startActivity(intent);
    }

    private void onFollowClicked(MemberCollectionShort mcs) {
        // Following happens at once, while unfollowing waits for a confirmation dialog. The
        // unfollow call passes TAG so that the resulting event is recognised here.
        if (!mcs.isFollow()) {
            collectionService.followCollection(mcs.getId());
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.unfollow_collection_confirmation)
                    .setPositiveButton(R.string.button_unfollow, (dialog, which) -> collectionService.unfollowCollection(mcs.getId(), TAG))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    private void setTopicLabel(Topic topic) {
        if (topic != null) {
            String topicName = topic.getName();
            // The label text is set even for the all-topics value; only the layout visibility
            // depends on it.
            String category = getString(R.string.label_category_selected, topicName);
            topicNameView.setText(category);

            // "*" stands for all topics
            if (topicName.equals("*")) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Timber.w("topic==null");
        }
    }

    private void observeModel(PagingState<MemberCollectionShort> state) {
        this.state = state;
        // While a request runs, the list is cleared only for a fresh load at currentPage -1 that
        // pull-to-refresh did not start. A refresh therefore keeps the old items visible until the
        // new ones arrive.
        if (state.inProgress) {
            if (state.currentPage == -1 && !swipeRefreshLayout.isRefreshing()) {
                adapter.clear();
            }
            adapter.setLoadMoreState(2);
            setAnimatorView(ANIMATOR_VIEW_CONTENT);
        } else {
            // Every finished state stops the refresh spinner and replaces the items. It sets the
            // load-more row to 1 after the last page and to 3 otherwise.
            swipeRefreshLayout.setRefreshing(false);

            adapter.setItems(state.items);
            adapter.setLoadMoreState(state.allPagesLoaded ? 1 : 3);
            // The empty view shows only when the adapter has no items after the update. On an
            // error the items already loaded stay visible and a toast is added.
            setAnimatorView(!adapter.hasItems() ? ANIMATOR_VIEW_EMPTY : ANIMATOR_VIEW_CONTENT);
            if (state.errorMessage != null) {
                showToast(state.errorMessage);
            }
        }
    }

    protected final void setAnimatorView(@IdRes int id) {
        // viewAnimator is null before binding and after unbind, and in that case the switch is
        // skipped with a warning.
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChildId(id);
        } else {
            Timber.w("viewAnimator == null");
        }
    }
}
