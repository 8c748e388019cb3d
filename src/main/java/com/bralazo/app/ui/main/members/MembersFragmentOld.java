/*
 * Shows a fragment with two member lists: an auto-scrolling horizontal top list and a paged
 * vertical list, both filtered by a topic and search that come from the activity's shared view
 * model. A load always asks the user service for the top members first. When the top members event
 * arrives on the event bus, the fragment requests the current page of the main list, and the list
 * event then replaces or extends that list. The fields currentPage and isQuerying are shared by
 * the scroll listener, the refresh action and the error handler to page forward and roll back a
 * failed page. Follow clicks and follow changes also travel over the bus, and they are acted on or
 * mirrored into both adapters.
 */
package com.bralazo.app.ui.main.members;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMemberFollowChanged;
import com.bralazo.app.data.service.events.OnMembersListLoaded;
import com.bralazo.app.data.service.events.OnMembersTopLoaded;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.adapters.MemberListAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.events.OnMemberFollowClick;
import com.bralazo.app.ui.main.MainActivityViewModel;
import com.bralazo.app.utils.StartSnapHelper;
import com.sbrukhanda.fragmentviewpager.FragmentVisibilityListener;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@Deprecated
public class MembersFragmentOld extends BaseFragment implements FragmentVisibilityListener {
    /**
     * Holds only the auto-scroll timer. clear() disposes it but leaves the container usable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MemberListAdapter listAdapter;
    private MemberListAdapter topAdapter;

    /**
     * Zero-based page of the main list. Page 0 replaces the list contents and any higher page
     * appends to them.
     */
    private int currentPage;
    /**
     * Set only by the scroll pager and cleared by a list result or an error, so one pending page
     * blocks further paging.
     */
    private boolean isQuerying;
    private boolean fragmentVisible;
    private Topic currentTopic;
    private List<String> currentSearch;

    private TextView tvTopicName;
    private View topicLayout;
    private LoadingIndicator loadingIndicator;
    private MainActivityViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_members_old, container, false);
        // Registration errors are only logged, because onFragmentVisible registers again as well.
        try {
            eventBus.register(this);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }

        final SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.following_swipe);
        // A pull-to-refresh restarts from page 0 but leaves isQuerying as it is.
        refreshLayout.setOnRefreshListener(() -> {
            currentPage = 0;
            loadData();
        });
        loadingIndicator = new LoadingIndicator(getContext(), refreshLayout);

        topAdapter = new MemberListAdapter(getContext(), new ArrayList<>(), true, true);
        final RecyclerView topList = rootView.findViewById(R.id.following_members_list);
        topList.setAdapter(topAdapter);
        topList.setLayoutManager(new MembersLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(topList);
        // Auto-scroll the top members list until the user touches it
        disposables.add(
                Observable
                        .interval(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(number -> topList.smoothScrollToPosition(4 + number.intValue()))
        );
        // The timer emits 0, 1, 2 … every three seconds, so positions 4, 5, 6 … are scrolled to in
        // turn. The first drag clears the disposables, and nothing restarts the timer while this
        // view exists.
        topList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Timber.i("onTouchEvent: newState=%s", newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        disposables.clear();
                        break;
                }
            }
        });

        listAdapter = new MemberListAdapter(getContext(), new ArrayList<>(), false);
        final RecyclerView membersList = rootView.findViewById(R.id.following_collections);
        membersList.setAdapter(listAdapter);
        final LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        membersList.setLayoutManager(listLayoutManager);
        membersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = listLayoutManager.getChildCount();
                    int totalItemCount = listLayoutManager.getItemCount();
                    int firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition();
                    // Example: first visible row 15 with 5 rows visible out of 20 gives 15 + 5 >=
                    // 20, so page currentPage + 1 is requested once.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && !isQuerying) {
                        isQuerying = true;

                        // loadData reloads the top list first, and this page is fetched only after
                        // onMembersTopLoaded runs.
                        currentPage++;
                        loadData();
                    }
                }
            }
        });


        topicLayout = rootView.findViewById(R.id.following_topic);
        tvTopicName = rootView.findViewById(R.id.following_topic_text);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, so filter changes made elsewhere in the
        // activity reach this fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        // Observed with the view's lifecycle. Every non-null filter replaces topic and search
        // and reloads.
        viewModel.getFilterData().observe(getViewLifecycleOwner(), filter -> {
            if (filter != null) {
                currentTopic = filter.topic;
                currentSearch = filter.search;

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
        // Stops the auto-scroll timer so it cannot scroll a list whose view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        fragmentVisible = true;

        try {
            // Failures are ignored here, including those from repeated registration.
            eventBus.register(this);
        } catch (Exception e) {
        }

        // Each time the fragment becomes visible it reloads from page 0, replacing any pages
        // loaded before.
        currentPage = 0;
        loadData();
        if (getActivity() != null && isAdded()) {
            setTopicLabel();
        }
    }

    @Override
    public void onFragmentInvisible() {
        fragmentVisible = false;

        try {
            eventBus.unregister(this);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }

        // System.gc() only asks the runtime for a collection, and nothing waits for it.
        System.gc();
    }

    @Subscribe
    public void onMembersTopLoaded(OnMembersTopLoaded event) {
        // The top adapter is refreshed on every load, including a scroll to the next page, because
        // each page request starts with the top members.
        if (currentTopic != null) {
            topAdapter.setDataset(event.getMembers());
            userService.getMembersList(currentTopic.getName(), currentSearch, currentPage);
        } else {
            Timber.w("currentTopic == null");
        }
    }

    @Subscribe
    public void onMembersListLoaded(OnMembersListLoaded event) {
        Timber.i("onMembersListLoaded");

        loadingIndicator.hide();
        isQuerying = false;

        // A bus registration still active while hidden, for example the one from onCreateView, is
        // removed once a list result arrives.
        if (!fragmentVisible) {
            eventBus.unregister(this);
        }

        // An empty or null page leaves the list unchanged, but currentPage stays advanced. Page 0
        // empties it.
        if (event.getMembers() == null || event.getMembers().isEmpty()) {
            if (currentPage == 0) {
                listAdapter.setDataset(new ArrayList<>());
            }
            return;
        }

        if (currentPage == 0) {
            listAdapter.setDataset(event.getMembers());
        } else {
            listAdapter.addToEnd(event.getMembers());
        }
    }

    @Subscribe
    public void onMemberFollowClick(OnMemberFollowClick event) {
        // Hidden instances ignore the click, so no dialog or request comes from a fragment that is
        // not shown.
        if (!fragmentVisible) {
            return;
        }

        // Following is sent at once. Unfollowing waits for the user to confirm in a dialog, and
        // cancelling sends nothing.
        if (event.isFollow()) {
            userService.followMember(event.getMemberId());
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.unfollow_member_confirmation)
                    .setPositiveButton(R.string.button_unfollow, (dialog, which) -> {
                        userService.unfollowMember(event.getMemberId());
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        dialog.cancel();
                    })
                    .show();
        }
    }

    @Subscribe
    public void onMemberFollowChanged(OnMemberFollowChanged event) {
        // Both adapters are updated by member id, so the member's button changes in whichever list
        // shows them.
        topAdapter.setFollowState(event.getMemberId(), event.isFollowing());
        listAdapter.setFollowState(event.getMemberId(), event.isFollowing());
    }

    @Subscribe
    public void onError(OnError event) {
        // A failed next page is asked for again by the next scroll.
        loadingIndicator.hide();
        // Only a paging request rolls back. Example: a failure on page 3 returns currentPage to 2,
        // and the next scroll to the end asks for page 3 again. A refresh or filter load leaves
        // currentPage unchanged.
        if (isQuerying) {
            isQuerying = false;
            currentPage--;
        }
    }

    /**
     * Always asks for page 0 of the top members. The main-list page is read from currentPage
     * later, when the top result arrives.
     */
    private void loadData() {
        if (currentTopic != null) {
            loadingIndicator.show();
            userService.getMembersTop(currentTopic.getName(), currentSearch, 0);
        } else {
            Timber.w("currentTopic == null");
        }
    }

    private void setTopicLabel() {
        if (currentTopic != null) {
            tvTopicName.setText(getString(R.string.label_category_selected, currentTopic.getName()));
            // The topic named "*" hides the topic bar, and any other topic shows it.
            if (currentTopic.getName().equals("*")) {
                topicLayout.setVisibility(View.GONE);
            } else {
                topicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Timber.w("currentTopic == null");
        }
    }
}
