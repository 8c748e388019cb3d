/*
 * Loads wallpaper details, plus paged lists of wallpapers and collections, from the API, attaching
 * the stored auth token to every request. The paged methods return Rx transformers. Each
 * FilteredPageAction becomes a request, and each request yields an in-flight result followed by a
 * success or failure result for its page. Errors therefore reach subscribers as values and do not
 * end the stream. Network work runs on the io scheduler, and results arrive on the Android main
 * thread.
 */
package com.bralazo.app.data.repository;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.api.model.WallpaperRequest;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.repository.action.FilteredPageAction;
import com.bralazo.app.data.repository.filter.WallpaperFilter;
import com.bralazo.app.data.repository.result.PageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import timber.log.Timber;

public final class WallpaperRepository {

    private final AppPreferences preferences;
    private final BralazoApi api;

    /**
     * Index of the first page; page numbers start at zero.
     */
    public static final int FIRST_PAGE = 0;

    public WallpaperRepository(BralazoApi api, AppPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /**
     * Reads the auth token at call time, so a later token change affects only new calls. The
     * request runs on io and emits on the main thread.
     */
    public Observable<LiveWallpaperInfo> getWallpaperDetails(String uuid) {
        return api.getLiveWallpaperInfo(preferences.getAuthToken(), uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public ObservableTransformer<FilteredPageAction<WallpaperFilter>,
            PageResult<Wallpaper>> wallpapers() {
        // The token is read per action inside map, so each page request uses the current token.
        // flatMap lets requests for several actions run at once and interleave, and an earlier
        // request is not cancelled when a newer action arrives. For page 2, subscribers see
        // inFlight(2) first, then success(2, items) or failure(2, message).
        return actions -> actions
                .doOnNext(action -> Timber.d("wallpapers > action: %s", action))
                .map(action -> (new WallpaperRequest(
                        preferences.getAuthToken(),
                        action.filter.topic.getName(),
                        action.page,
                        action.filter.search
                        )))
                .flatMap(req -> api.getWallpapersObservable(req)
                        .map(items -> PageResult.success(req.getPage(), items))
                        .onErrorReturn(throwable -> {
                            String errorMsg = "Failed to load wallpapers. Please try later";
                            // SocketTimeoutException is itself an IOException, so any I/O failure,
                            // timeouts included, becomes "Connection error". Other errors keep the
                            // generic message.
                            if (throwable instanceof SocketTimeoutException
                                    || throwable instanceof IOException) {
                                errorMsg = "Connection error";
                            }
                            return PageResult.failure(req.getPage(), errorMsg);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(PageResult.inFlight(req.getPage())))
                .doOnNext(result -> Timber.d("wallpapers > result: %s", result));
    }

    public ObservableTransformer<FilteredPageAction<WallpaperFilter>,
            PageResult<MemberCollectionShort>>
        collections() {
        // Same pipeline as wallpapers(), but it calls the collections endpoint and produces
        // MemberCollectionShort pages, with its own fallback error message.
        return actions -> actions
                .doOnNext(action -> Timber.d("collections > action: %s", action))
                .map(action -> (new WallpaperRequest(
                        preferences.getAuthToken(),
                        action.filter.topic.getName(),
                        action.page,
                        action.filter.search
                )))
                .flatMap(req -> api.getCollectionsObservable(req)
                        .map(items -> PageResult.success(req.getPage(), items))
                        .onErrorReturn(throwable -> {
                            String errorMsg = "Failed to load collections. Please try later";
                            if (throwable instanceof SocketTimeoutException
                                    || throwable instanceof IOException) {
                                errorMsg = "Connection error";
                            }
                            return PageResult.failure(req.getPage(), errorMsg);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWith(PageResult.inFlight(req.getPage())))
                .doOnNext(result -> Timber.d("collections > result: %s", result));
    }

}
