/*
 * Turns filter changes, refresh signals and load-more signals into page requests run through the
 * repository's collections transformer, and folds the results into one PagingState published as
 * LiveData. Each new filter restarts the refresh chain, each refresh restarts page requests at
 * page 0, and a load-more asks for the page after the latest state's currentPage. The single
 * subscription lives in disposables until onCleared, and setFollowing edits the published state in
 * place.
 */
package com.bralazo.app.ui.main.collections;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.repository.action.FilteredPageAction;
import com.bralazo.app.data.repository.filter.WallpaperFilter;
import com.bralazo.app.data.repository.result.PageResult;
import com.bralazo.app.ui.main.PagingState;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public final class CollectionsModelDelegate {

    private final CompositeDisposable disposables;
    private final PublishRelay<Object> refreshes;
    private final PublishRelay<Object> loadMore;
    private final MutableLiveData<PagingState<MemberCollectionShort>> states;
    private final WallpaperRepository wallpaperRepository;

    public CollectionsModelDelegate(WallpaperRepository wallpaperRepository, Observable<WallpaperFilter> filters) {
        this.disposables = new CompositeDisposable();
        this.refreshes = PublishRelay.create();
        this.loadMore = PublishRelay.create();
        this.states = new MutableLiveData<>();
        this.wallpaperRepository = wallpaperRepository;

        init(filters);
    }

    private void init(Observable<WallpaperFilter> filters) {
        // Gives getStates a value from the start and lets the load-more chain read a current page
        // before any result arrives; since LiveData.setValue must run on the main thread, so must
        // the constructor.
        states.setValue(PagingState.init(true));
        // Each load-more signal reads the latest state, so with currentPage 2 the request is for
        // page 3.
        Observable<Integer> requests =
                loadMore
                        .map((i) -> states.getValue())
                        .filter((s) -> s != null)
                        .map((s) -> s.currentPage + 1)
                        .doOnNext((i) -> Timber.i("Request page: %d", i));
        // switchMap drops the previous filter's inner chain, so late pages for an old filter never
        // reach the state, and startWith makes the first page load at once without waiting for a
        // refresh signal.
        Observable<PageResult<MemberCollectionShort>> pageResults =
                filters.switchMap( // When filter changed --> reset data
                        filter ->
                                refreshes
                                        .startWith(new Object())
                                        .switchMap(
                                                (ignore) -> // When manual refresh requested --> reset data
                                                        requests
                                                                .startWith(0) // When refresh or new filter --> load first page
                                                                .map(
                                                                        page ->
                                                                                new FilteredPageAction<>(
                                                                                        filter,
                                                                                        page))
                                                                .compose(wallpaperRepository.collections())));

        disposables.add(
                pageResults
                        .scan(
                                PagingState.<MemberCollectionShort>init(true),
                                (state, result) -> {
                                    // A page-0 request in flight resets to a fresh initial state,
                                    // which clears the list on refresh or filter change; later
                                    // pages keep their items and only mark progress.
                                    if (result.inFlight) {
                                        return result.page == 0
                                                ? PagingState.init(true)
                                                : state.inProgress();
                                    } else if (result.items != null) {
                                        return state.nextPage(result.items);
                                    } else if (result.errorMessage != null) {
                                        return state.failure(result.errorMessage);
                                    } else {
                                        throw new IllegalArgumentException("Unknown result: " + result);
                                    }
                                })
                        .doOnNext((state) -> Timber.i("State: %s", state))
                        .subscribe(states::setValue));
    }

    void setFollowing(long collectionId, boolean follow) {
        PagingState<MemberCollectionShort> oldState = states.getValue();
        // Changes the matching item inside the current state and publishes the same object again
        // so observers redraw; the first match wins, and with no match nothing is published.
        if(oldState != null && oldState.items != null) {
            for(MemberCollectionShort m : oldState.items) {
                if(m.getId() == collectionId) {
                    m.setFollow(follow);
                    states.setValue(oldState);
                    return;
                }
            }
        }
    }

    LiveData<PagingState<MemberCollectionShort>> getStates() {
        return states;
    }

    void refresh() {
        refreshes.accept(new Object());
    }

    void loadMore() {
        loadMore.accept(new Object());
    }

    public void onCleared() {
        // clear disposes the subscription, after which signals sent to the relays produce no
        // states.
        disposables.clear();
    }
}
