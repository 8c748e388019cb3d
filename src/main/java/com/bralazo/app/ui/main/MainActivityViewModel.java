/*
 * Android view model that turns the current topic and search terms into a WallpaperFilter and
 * feeds it to the featured and collections delegates. Two behavior relays hold the latest topic
 * and search list. Each relay is seeded with a default, so combineLatest emits as soon as it is
 * subscribed. One combined stream pushes every filter into LiveData for the UI. A second,
 * independent combined stream logs each change and is passed to both delegates. Injection must
 * happen first, because the delegates are built from the injected repository.
 */
package com.bralazo.app.ui.main;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.repository.filter.WallpaperFilter;
import com.bralazo.app.ui.main.collections.CollectionsModelDelegate;
import com.bralazo.app.ui.main.featured.FeaturedModelDelegate;
import com.bralazo.app.utils.RxAwareAndroidViewModel;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public final class MainActivityViewModel extends RxAwareAndroidViewModel {

    /**
     * Seeded with an empty Topic so a filter exists before any topic is chosen.
     */
    private final BehaviorRelay<Topic> topicRelay = BehaviorRelay.createDefault(new Topic());

    /**
     * Seeded with an empty list, meaning no search terms until setCurrentSearch is called.
     */
    private final BehaviorRelay<List<String>> searchRelay = BehaviorRelay.createDefault(new ArrayList<>());

    private final MutableLiveData<WallpaperFilter> filterDataObservable = new MutableLiveData<>();

    @Inject
    WallpaperRepository wallpaperRepository;

    private final FeaturedModelDelegate featuredModelDelegate;
    private final CollectionsModelDelegate collectionsModelDelegate;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
        // Fills wallpaperRepository; this must run before the delegates are built, or they would
        // receive null.
        BralazoApp.get(application).getAppComponent().inject(this);

        // No scheduler is applied, so emissions happen on the thread calling accept;
        // LiveData.setValue requires that thread to be the main thread.
        disposables.add(Observable.combineLatest(topicRelay, searchRelay, WallpaperFilter::new)
                .subscribe(filterDataObservable::setValue));

        // Cold stream: nothing runs until it is subscribed, and each subscriber gets its own
        // combination starting from the relays' current values.
        Observable<WallpaperFilter> filterObservable =
                Observable.combineLatest(topicRelay, searchRelay, WallpaperFilter::new)
                        .doOnNext(filter -> Timber.i("Filters changed: %s", filter));


        featuredModelDelegate = new FeaturedModelDelegate(wallpaperRepository, filterObservable);
        collectionsModelDelegate = new CollectionsModelDelegate(wallpaperRepository, filterObservable);
    }

    @Override
    protected void onCleared() {
        // Delegate cleanup runs before the base class handles its own disposables.
        featuredModelDelegate.onCleared();
        super.onCleared();
    }

    public void setCurrentTopic(@NonNull Topic topic) {
        Timber.i("setCurrentTopic: topic=%s", topic);
        // The relay re-emits, and combineLatest pairs the new topic with the latest search list.
        topicRelay.accept(topic);
    }

    public void setCurrentSearch(@NonNull List<String> search) {
        Timber.i("setCurrentSearch: search=%s", search);
        searchRelay.accept(search);
    }

    public LiveData<WallpaperFilter> getFilterData() {
        return filterDataObservable;
    }

    public CollectionsModelDelegate getCollectionsModelDelegate() {
        return collectionsModelDelegate;
    }

    public FeaturedModelDelegate getFeaturedModelDelegate() {
        return featuredModelDelegate;
    }
}
