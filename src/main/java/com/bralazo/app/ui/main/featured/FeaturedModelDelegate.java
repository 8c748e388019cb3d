/*
 * Turns a stream of filters plus refresh and load-more signals into a sequence of PagingState
 * values that the UI reads through LiveData. Each new filter restarts the refresh chain. Each
 * refresh restarts paging at page 0. Each load-more asks for the page after the current state's
 * page. Page requests go through the repository's transformer, and scan folds the results into
 * states. onCleared drops the subscription, after which the LiveData keeps its last state.
 */
package com.bralazo.app.ui.main.featured;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.repository.action.FilteredPageAction;
import com.bralazo.app.data.repository.filter.WallpaperFilter;
import com.bralazo.app.data.repository.result.PageResult;
import com.bralazo.app.ui.main.PagingState;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public final class FeaturedModelDelegate {

    private final WallpaperRepository wallpaperRepository;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final PublishRelay<Object> refreshes = PublishRelay.create();
    private final PublishRelay<Object> loadMore = PublishRelay.create();

    private final MutableLiveData<PagingState<Wallpaper>> states = new MutableLiveData<>();

    public FeaturedModelDelegate(
            WallpaperRepository wallpaperRepository,
            Observable<WallpaperFilter> filterObservable
    ) {
        this.wallpaperRepository = wallpaperRepository;
        init(filterObservable);
    }

    private void init(Observable<WallpaperFilter> filterObservable) {
        states.setValue(PagingState.<Wallpaper>init(true));

        // The page to load is read from the latest state only when the signal arrives, so a state
        // of currentPage 2 gives a request for page 3; a null state yields no request.
        Observable<Integer> reqMore = loadMore.map(it -> states.getValue()
          ).filter(state -> state != null
          ).map(state -> state.currentPage + 1
          ).doOnNext(pageToLoad -> Timber.i("Request page: %d", pageToLoad)
          );

        // Nested switchMap means a new filter or a refresh cancels any page request still running,
        // and startWith(0) asks for the first page at once without any signal.
        Observable<PageResult<Wallpaper>> pageResults = filterObservable.switchMap(filter ->
                refreshes.startWith(new Object()).switchMap(__ -> reqMore.startWith(0)
                  .map(req -> new FilteredPageAction<>(filter, req))
                  .compose(wallpaperRepository.wallpapers())));

        // An in-flight result for page 0 resets to the initial state, while later pages only mark
        // progress; items are appended with nextPage, errors go to failure, and any other result
        // throws.
        disposables.add(pageResults.scan(PagingState.<Wallpaper>init(true),
                (s, r) -> r.inFlight ? (r.page == 0 ? PagingState.<Wallpaper>init(true) : s.inProgress()) :
                        r.items != null ? s.nextPage(r.items) :
                                r.errorMessage != null ? s.failure(r.errorMessage) : unknownResult(r)
        ).doOnNext(state -> Timber.i("State: %s", state)
        ).subscribe(states::setValue));
    }

    /**
     * The generic return type lets this throwing call sit in the conditional expression in place
     * of a PagingState.
     */
    private <T> T unknownResult(PageResult<Wallpaper> r) {
        throw new IllegalArgumentException("Unknown result: " + r);
    }

    LiveData<PagingState<Wallpaper>> getStates() {
        return states;
    }

    void refresh() {
        refreshes.accept(new Object());
    }

    void loadMore() {
        loadMore.accept(new Object());
    }

    /**
     * Clearing disposes the only subscription, so states stops updating; init is not run again.
     */
    public void onCleared() {
        disposables.clear();
    }
}
