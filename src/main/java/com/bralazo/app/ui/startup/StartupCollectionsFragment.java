/*
 * The first onboarding step: it shows the default collections in a three-column grid and lets the
 * user follow or unfollow them by tapping. Each time the fragment resumes, it registers on the
 * event bus and asks the collection service for the defaults. The OnDefaultCollectionsLoaded
 * answer fills the adapter and checks the collections already followed. Taps arrive through the
 * adapter's click stream, toggle the shared checked set and call follow or unfollow on the
 * service. verifyStep blocks moving on until at least one collection is checked, then starts a
 * wallpaper download.
 */
package com.bralazo.app.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.service.events.OnDefaultCollectionsLoaded;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.recyclerview.GridItemDecoration;
import com.bralazo.app.ui.events.OnCollectionFollowClick;
import com.bralazo.app.ui.events.OnCollectionImageClick;
import com.squareup.otto.Subscribe;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class StartupCollectionsFragment extends BaseFragment implements BlockingStep {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar progressBar;

    private LoadingIndicator loadingIndicator;
    private CompositeDisposable disposables;
    private StartupCollectionAdapter adapter;

    public StartupCollectionsFragment() {
        // Created with the fragment rather than with the view and only cleared in onDestroyView,
        // so the same container serves each new view.
        this.disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_startup_collections, container, false);

        ButterKnife.bind(this, view);

        loadingIndicator = new LoadingIndicator(getContext());

        adapter = new StartupCollectionAdapter(this);
        // retry resubscribes after an error, so one failing tap does not end tap handling for the
        // rest of the view's life.
        disposables.add(adapter.getItemClickObservable()
                .doOnError(throwable -> Timber.e(throwable.getMessage(), throwable))
                .retry()
                .subscribe(
                        (collection) -> {

                            int collectionId = collection.getId();
                            Set<Integer> checkedItemIds = adapter.getCheckedItemIds();

                            // At least one collection must stay checked. With checked {3}, tapping
                            // 3 only shows the restriction dialog. With {3, 4}, tapping 3 leaves
                            // {4} and unfollows 3. Tapping 8 adds it and follows 8.
                            if (checkedItemIds.contains(collectionId)) {
                                if (checkedItemIds.size() == 1) {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.dialog_unfollow_interest_restriction)
                                            .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss())
                                            .show();
                                    return;
                                } else {
                                    checkedItemIds.remove(collectionId);
                                }
                            } else {
                                checkedItemIds.add(collectionId);
                            }

                            adapter.notifyDataSetChanged();

                            // The service call is chosen from the set's new state, so follow or
                            // unfollow matches what the grid now shows.
                            if (adapter.getCheckedItemIds().contains(collectionId)) {
                                collectionService.followCollection(collectionId);
                            } else {
                                collectionService.unfollowCollection(collectionId, null);
                            }
                        }
                )
        );

        final int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);

        // Three columns, with small spacing added around the cells by the item decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(spacing));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed. Default-collection results posted
        // while it is paused are not delivered here; loadData on the next resume asks again.
        eventBus.register(this);
        loadData();

    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable for the subscription made when the
        // view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    private void loadData() {
        collectionService.getDefaultCollections();
        loadingIndicator.show();
    }

    @Override
    public void onSelected() {
    }

    @Override
    public VerificationError verifyStep() {
        // With an empty set, the user sees a dialog and the returned error keeps the stepper on
        // this step. Otherwise a download with false starts, and returning null lets the stepper
        // continue.
        if (adapter.getCheckedItemIds().size() <= 0) {
            new AlertDialog.Builder(getContext())
                    .setMessage("Please select at least one")
                    .setPositiveButton(R.string.button_ok, null)
                    .show();
            return new VerificationError("Please select at least one collection");
        }

        WallpaperDownloader
                .getInstance(cacheService, getContext(), appPreferences)
                .startDownloading(false);
        return null;
    }

    @Override
    public void onError(@NonNull VerificationError error) {
    }

    @Subscribe
    public void onDefaultCollectionsLoaded(OnDefaultCollectionsLoaded event) {
        loadingIndicator.hide();

        // A null or empty result only hides the indicator and leaves the grid as it was.
        if (event.getCollections() == null || event.getCollections().isEmpty()) {
            return;
        }

        // Checks start from the server's follow flags, so a user who already follows collections 2
        // and 6 sees those two checked.
        Set<Integer> checkedIds = new HashSet<>();
        for (MemberCollectionShort collection : event.getCollections()) {
            if (collection.isFollow()) {
                checkedIds.add(collection.getId());
            }
        }

        // This new set replaces the adapter's live set, and later taps change it in place.
        adapter.setCheckedItemIds(checkedIds);
        adapter.setItems(event.getCollections());

    }

    @Subscribe
    public void onCollectionFollowClick(@NonNull OnCollectionFollowClick evt) {
        // Follow events from elsewhere go straight to the service and do not change this grid's
        // checked set.
        if (evt.isFollow()) {
            collectionService.followCollection(evt.getCollectionId());
        } else {
            collectionService.unfollowCollection(evt.getCollectionId(), null);
        }
    }

    @Subscribe
    public void onCollectionImageClick(@NonNull OnCollectionImageClick evt) {
        // Opens the tapped collection in view-only mode.
        Intent intent = new Intent(getContext(), CollectionViewActivity.class);
        intent.putExtra(CollectionViewActivity.EXTRA_COLLECTION_ID, evt.getCollectionId());
        intent.putExtra(CollectionViewActivity.EXTRA_VIEW_ONLY, true);
        startActivity(intent);
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }
}
