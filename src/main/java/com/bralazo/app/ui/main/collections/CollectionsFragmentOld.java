/*
 * Shows a paged grid of collections for the topic and search held in the activity's shared filter,
 * asking collectionService for one page at a time and receiving the replies as event-bus events.
 * Filter changes, becoming visible and pull-to-refresh each reset currentPage to 0 and call
 * loadData, while scrolling to the end raises currentPage and sets isQuerying first.
 * onCollectionsLoaded replaces the list for page 0 and appends later pages, and onError rolls back
 * a failed next page. Follow clicks are handled only while the screen is visible, an unfollow
 * needs confirmation, and unfollow requests carry TAG as their source.
 */
package com.bralazo.app.ui.main.collections;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnCollectionsLoaded;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.adapters.CollectionAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.EmptyStateRecyclerView;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnCollectionFollowClick;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.utils.FollowUtils;
import com.sbrukhanda.fragmentviewpager.FragmentVisibilityListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Deprecated
public final class CollectionsFragmentOld extends BaseFragment
        implements FragmentVisibilityListener {

    /**
     * Sent as the source of unfollow requests, so onCollectionFollowChanged can tell this screen's
     * results from those of other screens.
     */
    private static final String TAG = "CollectionsFragmentOld";

    private Unbinder unbinder;

    @BindView(R.id.main_list_list)
    EmptyStateRecyclerView recyclerView;
    @BindView(R.id.main_list_topic)
    View topicLayout;
    @BindView(R.id.main_list_topic_text)
    TextView topicNameView;

    private MainActivityViewModel viewModel;
    private CollectionAdapter adapter;
    private LoadingIndicator loadingIndicator;

    private Topic currentTopic;
    /**
     * Search terms passed unchanged with every page request, taken from the latest filter.
     */
    private List<String> currentSearch;

    /**
     * Zero-based page index: when it is 0 the next result replaces the list, and any higher value
     * makes the result append.
     */
    private int currentPage;
    /**
     * Set only by the scroll listener and cleared by onCollectionsLoaded or onError, so onError
     * can tell whether the failed request was a next page.
     */
    private boolean isQuerying; // Flag to prevent infinite calls of onLoadMore
    /**
     * Follows the visibility callbacks; it gates follow clicks and decides whether the bus
     * listener stays after a page loads.
     */
    private boolean fragmentVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_collections_old, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens here and again in onFragmentVisible, so exceptions from the bus are
        // swallowed and a repeated registration does not stop view setup.
        try {
            eventBus.register(this);
        } catch (Exception ignored) {
        }

        // The edit buttons in this layout are not used on this screen.
        view.findViewById(R.id.main_list_edit_buttons).setVisibility(View.GONE);

        SwipeRefreshLayout swipe = view.findViewById(R.id.main_list_swipe);
        // Pull-to-refresh re-requests page 0 with the current topic and search.
        swipe.setOnRefreshListener(() -> {
            currentPage = 0;
            loadData();
        });

        // loadData shows this indicator and both result handlers hide it.
        loadingIndicator = new LoadingIndicator(getContext(), swipe);

        // Starts with an empty list; items only arrive through onCollectionsLoaded.
        adapter = new CollectionAdapter(getContext(), new ArrayList<>());

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(R.id.main_list_placeholder));

        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(getContext(),
                recyclerView,
                getResources().getDimensionPixelSize(R.dimen.collections_item_width),
                getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval)));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if(dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // Fires once the last item is on screen: with 6 children shown from position
                    // 14 of 20 items, 6 + 14 = 20 >= 20, so page currentPage + 1 is requested, and
                    // isQuerying blocks further requests until a result or error arrives.
                    if((visibleItemCount + pastVisiblesItems) >= totalItemCount && !isQuerying) {
                        isQuerying = true;
                        currentPage++;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to the activity, so this is the filter other screens set;
        // observing with the view lifecycle owner drops the observer when this view is destroyed.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        viewModel.getFilterData().observe(getViewLifecycleOwner(), filter -> {
            if(filter != null) {
                currentTopic = filter.topic;
                currentSearch = filter.search;
                // A new filter always starts again from the first page.
                currentPage = 0;
                loadData();
                setTopicLabel();
            } else {
                Timber.w("filterData == null");
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        fragmentVisible = true;
        // Collections' screen has dialog 'unfollowConfirmationDialog'. So when screen
        // isn't visible we unregister it from event.
        try {
            eventBus.register(this);
        } catch (Exception ignored) {
        }
        // Each time the screen becomes visible, the first page is reloaded and the label redrawn,
        // so changes made elsewhere show up.
        currentPage = 0;
        loadData();
        setTopicLabel();
    }

    @Override
    public void onFragmentInvisible() {
        fragmentVisible = false;
        eventBus.unregister(this);
    }

    @Subscribe
    public void onCollectionsLoaded(OnCollectionsLoaded event) {
        Timber.i("onCollectionsLoaded > currentPage=%s", currentPage);
        loadingIndicator.hide();
        isQuerying = false;

        // Stop listening once the screen isn't visible.
        if(!fragmentVisible) {
            eventBus.unregister(this);
        }

        // An empty or null page leaves the adapter as it is, except page 0, which empties it.
        if(event.getCollections() == null || event.getCollections().isEmpty()) {
            if(currentPage == 0) {
                adapter.setDataset(new ArrayList<>());
            }
            return;
        }

        // Page 0 replaces the list, so a refresh or new filter drops old items; later pages extend
        // it.
        if(currentPage == 0) {
            adapter.setDataset(event.getCollections());
        } else {
            adapter.addToEnd(event.getCollections());
        }
    }

    @Subscribe
    public void onCollectionFollowClick(OnCollectionFollowClick event) {
        // Click came from another screen. Ignore it.
        if(!fragmentVisible) {
            return;
        }
        // A follow is sent at once; an unfollow waits for the user's confirmation.
        if(event.isFollow()) {
            collectionService.followCollection(event.getCollectionId());
        } else {
            // Without an attached activity no dialog can be built, so the unfollow click is
            // dropped.
            if(getActivity() != null) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.unfollow_collection_confirmation)
                        .setPositiveButton(R.string.button_unfollow, (di, i) -> collectionService
                                .unfollowCollection(event.getCollectionId(), TAG))
                        .setNegativeButton(android.R.string.cancel, (di, i) -> di.cancel())
                        .show();
            }
        }
    }

    @Subscribe
    public void onCollectionFollowChanged(OnCollectionFollowChanged event) {
        // The restriction dialog appears only for this screen's own unfollow requests, but the
        // adapter's follow state is updated whichever screen made the change.
        if(TAG.equals(event.getSource()) && event.isRestricted()) {
            FollowUtils.showUnfollowRestrictionDialog(getContext());
        }
        adapter.setFollowState(event.getCollectionId(), event.isFollowing());
    }

    @Subscribe
    public void onError(OnError event) {
        loadingIndicator.hide();
        // A failed next page is asked for again by the next scroll.
        if(isQuerying) {
            isQuerying = false;
            // If page 3 fails, currentPage goes back to 2, so the next trigger asks for 3 again; a
            // failed page-0 load leaves currentPage alone.
            currentPage--;
        }
    }


    private void loadData() {
        // Without a topic nothing is requested and the indicator is not shown, so no result event
        // follows.
        if(currentTopic != null) {
            loadingIndicator.show();
            Timber.i("loadData > currentPage=%s", currentPage);
            collectionService.getCollections(currentTopic.getName(), currentSearch, currentPage);
        } else {
            Timber.w("currentTopic==null");
        }
    }

    private void setTopicLabel() {
        if(currentTopic != null) {
            topicNameView.setText(getString(R.string.label_category_selected,
                    currentTopic.getName()));
            // A topic named "*" hides the label row; any other name shows it with the formatted
            // label text.
            if(currentTopic.getName().equals("*")) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Timber.w("currentTopic==null");
        }
    }



}
