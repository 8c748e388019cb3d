/*
 * Fetches live wallpaper details and uploads usage statistics. getLiveWallpaperInfo returns an
 * Observable whose client comes from the inherited createRestService, while sendStatistics uses
 * the injected api, starts its own subscription and returns nothing.
 */
package com.bralazo.app.data.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.StatisticsService;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

@Deprecated
public class RestLiveWallpaperImpl extends AbstractRestService implements LiveWallpaperService {
    private boolean isDownloadInProgress = false;
    private final CacheService cacheService;
    private final BralazoApi api;
    private StatisticsService statisticsService;


    public RestLiveWallpaperImpl(Context context,
                                 AppPreferences appPreferences,
                                 Bus eventBus,
                                 CacheService cacheService,
                                 StatisticsService statisticsService,
                                 BralazoApi api) {
        super(context, appPreferences, eventBus);
        this.cacheService = cacheService;
        this.statisticsService = statisticsService;
        this.api = api;
    }

    @Override
    public boolean isDownloadInProgress() {
        return isDownloadInProgress;
    }

    /**
     * The request runs on a new thread for each subscription and is delivered on the main thread;
     * the caller handles the subscription and any errors.
     */
    @Override
    public Observable<LiveWallpaperInfo> getLiveWallpaperInfo(String id) {
        Timber.d("getLiveWallpaperInfo...");

        // Execute the service call
        return createRestService().getLiveWallpaperInfo(appPreferences.getAuthToken(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The Disposable returned by subscribe is discarded, hence the CheckResult suppression, so the
     * upload cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendStatistics() {
        // At subscription, prepareStatisticsRequest runs on an io thread and its result is sent
        // through api.sendStatistics. Only a successful send clears the stored statistics; on
        // error they are kept and the failure is only logged. With no observeOn, both callbacks
        // run off the main thread.
        Observable.fromCallable(() -> statisticsService.prepareStatisticsRequest())
                .flatMap((data) -> api.sendStatistics(data))
                .subscribeOn(Schedulers.io())
                .subscribe((t)-> statisticsService.clearStatistics(), (e) -> Timber.e(e, "Cant send statistics: %s", e.getMessage()));
    }
}
