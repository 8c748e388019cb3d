/*
 * Shows a featured wallpaper grid whose pages are requested through collectionService and whose
 * results and failures come in through the OnWallpapersLoaded and OnError bus handlers. Loading is
 * driven by currentTopic, currentSearch and currentPage. Filter changes, pull-to-refresh and
 * becoming visible reload page 0, while scrolling to the bottom increments currentPage and sets
 * isQuerying until a result or error resets it. Bus registration follows visibility: it registers
 * on view creation and when visible, and unregisters when hidden or when a result arrives while
 * hidden.
 */
package com.bralazo.app.ui.main.featured;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnWallpapersLoaded;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.adapters.WallpaperAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.EmptyStateRecyclerView;
import com.bralazo.app.ui.customViews.recyclerview.GridAutoFitLayoutManager;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnPhotoItemActionClick;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sbrukhanda.fragmentviewpager.FragmentVisibilityListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Deprecated
public final class FeaturedFragmentOld extends BaseFragment
        implements FragmentVisibilityListener {

    private Unbinder unbinder;
    private MainActivityViewModel viewModel;
    private WallpaperAdapter adapter;
    private LoadingIndicator loadingIndicator;
    /**
     * Search terms sent with the topic name on every load.
     */
    private List<String> currentSearch;
    @Nullable private Topic currentTopic;
    /**
     * Page sent with each request; page 0 replaces the adapter contents and any later page is
     * appended.
     */
    private int currentPage = 0;

    /**
     * Set by the visibility callbacks; a result that arrives while this is false unregisters the
     * fragment from the bus.
     */
    private boolean fragmentVisible;
    /**
     * Set true when a next-page request starts. It is reset in onWallpapersLoaded and onError.
     */
    private boolean isQuerying;

    @BindView(R.id.main_list_list) EmptyStateRecyclerView recyclerView;
    @BindView(R.id.main_list_swipe) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_list_topic_text) TextView topicNameView;
    @BindView(R.id.main_list_topic) View topicLayout;

    private Listener listener = Listener.DUMMY;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (Listener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_featured_old, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Any exception from register is swallowed, so registering here and again in
        // onFragmentVisible does not abort the lifecycle method.
        try {
            eventBus.register(this);
        } catch (Exception ex) {
            // ignore
        }

        FloatingActionMenu btnAddMenu = view.findViewById(R.id.main_list_edit_buttons);
        FloatingActionButton btnAdd = view.findViewById(R.id.main_list_new);
        btnAdd.setOnClickListener(v -> {
            if (listener != null) {
                listener.addNewPhoto();
            }
        });

        // A pull to refresh reloads page 0 with the current topic and search.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 0;
            loadData();
        });

        // Shown by loadData and hidden by both the result handler and the error handler.
        loadingIndicator = new LoadingIndicator(getContext(), swipeRefreshLayout);

        adapter = new WallpaperAdapter(getContext(), new ArrayList<>(), WallpaperAdapter.WallpaperAdapterType.ADD);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(R.id.main_list_placeholder));

        int itemMarginWidth = getResources().getDimensionPixelSize(R.dimen.wallpapers_list_interval);
        int displayItemMaxWidth = getResources().getDimensionPixelSize(R.dimen.wallpapers_item_width);
        // The item width and margin dimensions go to the layout manager, and the same margin goes
        // to the item decoration below.
        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(getContext(), recyclerView, displayItemMaxWidth, itemMarginWidth);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(itemMarginWidth));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward step of more than 30 px hides the add menu and any upward scroll
                // shows it again.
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

                    // The page is incremented before loadData, so after page 0 a bottom scroll
                    // requests page 1; isQuerying blocks further increments until a handler resets
                    // it.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        if (!isQuerying) {
                            isQuerying = true;
                            currentPage++;

                            loadData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shared with the host activity, which supplies the filter data observed below.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        viewModel.getFilterData().observe(getViewLifecycleOwner(), filterData -> {

            Timber.i("FilterData=%s",filterData);

            // Each non-null filter restarts at page 0 with its topic and search, reloads and
            // refreshes the label.
            if(filterData!=null){
                currentTopic = filterData.topic;
                currentSearch = filterData.search;
                currentPage = 0;
                loadData();
                setTopicLabel();
            }else{
                Timber.w("filterData == null");
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = Listener.DUMMY;
        super.onDetach();
    }

    @Override
    public void onFragmentVisible() {
        // Becoming visible registers for events and reloads page 0 with the current filter.
        fragmentVisible = true;
        try {
            eventBus.register(this);
        } catch (Exception ex) {
            // ignore
        }
        currentPage = 0;
        loadData();
        setTopicLabel();
    }

    @Override
    public void onFragmentInvisible() {
        fragmentVisible = false;
        // While hidden, this fragment stops receiving result and error events.
        eventBus.unregister(this);

        System.gc();
    }

    @Subscribe
    public void onWallpapersLoaded(OnWallpapersLoaded event) {
        // Any result, empty or not, ends the pending next-page request.
        loadingIndicator.hide();
        isQuerying = false;

        // A result that arrives while hidden is still applied, but no further events are received.
        if (!fragmentVisible) {
            eventBus.unregister(this);
        }

        // A null or empty result leaves the adapter unchanged, except on page 0, which it empties.
        if (event.getWallpapers() == null || event.getWallpapers().isEmpty()) {
            if (currentPage == 0) {
                adapter.setDataset(new ArrayList<>());
            }
            return;
        }

        // Page 0 replaces the list; for example, 20 items followed by a 20-item page 1 leaves 40
        // items.
        if (currentPage == 0) {
            adapter.setDataset(event.getWallpapers());
        } else {
            adapter.addToEnd(event.getWallpapers());
        }
    }

    @Subscribe
    public void onPhotoItemActionClick(OnPhotoItemActionClick event) {

        Wallpaper photo = event.getPhoto();

        // This subscription is not stored; a failure shows a toast and logs the error.
        liveWallpaperService.getLiveWallpaperInfo(photo.getPhoto_uuid())
                .subscribe(info -> wallpaperManager.showWallpaperOnDesktop(getContext(), info),
                        throwable -> {
                            Toast.makeText(getContext(), "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
                            Timber.e(throwable);
                        });
    }

    @Subscribe
    public void onError(OnError event) {
        loadingIndicator.hide();
        // A failed next page is asked for again by the next scroll.
        if (isQuerying) {
            isQuerying = false;
            currentPage--;
        }
    }

    private void loadData() {
        // Without a topic nothing is requested and the loading indicator is not shown.
        if (currentTopic != null) {
            loadingIndicator.show();
            collectionService.getWallpapers(currentTopic.getName(), currentSearch, currentPage);
        } else {
            Timber.w("currentTopic == null");
        }
    }

    private void setTopicLabel() {
        if (currentTopic != null) {
            String topicName = currentTopic.getName();
            topicNameView.setText(getString(R.string.label_category_selected, topicName));

            // The topic name "*" hides the topic bar, and any other name shows it with the
            // formatted label.
            if ("*".equals(topicName)) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Timber.w("currentTopic == null");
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
