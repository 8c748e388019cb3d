/*
 * Drives wallpaper rotation for the live wallpaper. A Handler bound to the constructing thread's
 * looper polls every five seconds and advances the cache once the configured interval has passed
 * since the last change. A second Handler can run a random next/previous loop. Moving forward or
 * back goes through cacheService, and then the WallpaperDownloader from getInstance is asked to
 * fetch more. The interval is kept in milliseconds and refreshed through the registered preference
 * listener. showWallpaperOnDesktop downloads a chosen wallpaper and its creator logo off the main
 * thread and then adds it to the cache, while playAudio streams a URL once.
 */
package com.bralazo.app.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class BralazoWallpaperManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Context context;
    private AppPreferences appPreferences;
    /**
     * Filled after construction by the members injector, not by the constructor, so it stays null
     * until injection has run.
     */
    @Inject
    public StatisticsService statisticsService;


    /**
     * Change interval in milliseconds, taken from the preference value times 60 * 1000; for
     * example, 15 gives 900000.
     */
    private long duration;

    /**
     * Both handlers use the looper of the thread that builds this object. Their runnables are kept
     * in final fields because removeCallbacks matches the exact Runnable instance.
     */
    private Handler handler= new Handler();
    private Handler robotHandler= new Handler();
    /**
     * changeWallpaper reschedules itself only while this is true, so clearing it ends the polling
     * loop after the current run.
     */
    private boolean isWallpaperChangerStarted = false;
    private final Runnable wallpaperAutoChanger = () -> changeWallpaper();
    private final Runnable robotRunnable = () -> robot();



    private LiveWallpaperService liveWallpaperService;
    private CacheService cacheService;
    private BralazoNotificationService notificationService;
    private boolean isLiveWallpaperActive;
    private LiveWallpaperInfo liveWallpaper;

    Random random = new Random();

    public BralazoWallpaperManager(Context context,
                                 AppPreferences appPreferences,
                                 CacheService cacheService,
                                 BralazoNotificationService notificationService,
                                 LiveWallpaperService liveWallpaperService) {

        this.context = context;
        this.appPreferences = appPreferences;
        this.cacheService = cacheService;
        this.notificationService = notificationService;
        this.liveWallpaperService = liveWallpaperService;
        // Registering here keeps duration in step with later edits to the frequency preference;
        // see onSharedPreferenceChanged.
        appPreferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        this.duration = appPreferences.getDuration() * 60 * 1000;
    }


    private void robot () {
        Timber.v("robot()");

        // nextInt(6) gives 0 to 5. Values 1 to 4 step forward, 5 steps back, and 0 leaves the
        // wallpaper as it is.
        int myRandom = random.nextInt(6);

        if (myRandom == 1 || myRandom == 2 || myRandom == 3 || myRandom == 4) {
            Timber.v("robot: next");
            nextWallpaper();
        } else if (myRandom == 5 || myRandom == 6) {
            Timber.v("robot: previous");
            previousWallpaper();
        }


        // The next step comes 1000 to 3999 ms later. Removing first leaves a single pending robot
        // callback even if another was queued.
        myRandom = random.nextInt(3000) + 1000;

        robotHandler.removeCallbacks(robotRunnable);
        robotHandler.postDelayed(robotRunnable, myRandom );

    }

    public void startRobot() {
        // Starts the loop after 10 ms; robot() then reschedules itself until stopRobot removes the
        // pending callback.
        robotHandler.postDelayed(robotRunnable, 10 );
    }

    public void stopRobot() {
        robotHandler.removeCallbacks(robotRunnable);
    }




    public long getDuration() {
        return duration;
    }


    private void changeWallpaper() {
        // Clears any other pending copy so only one polling chain exists.
        handler.removeCallbacks(wallpaperAutoChanger);

        try {
            // Example: with a 900000 ms interval and a last change 901000 ms ago, elapsed exceeds
            // duration and the cache advances. Checks run every 5 s, so a change can land up to
            // about 5 s after the interval ends.
            long elapsedTime = System.currentTimeMillis() - cacheService.getWallpaperChangedTime();

            if (elapsedTime > getDuration()) {
                nextWallpaper();
            }
        }
        finally {
            if(isWallpaperChangerStarted) {
                handler.postDelayed(wallpaperAutoChanger, 5000);
            }
        }
    }

    public void startWallpaperAutoChanger() {
        // The flag is set before posting so the first run reschedules itself; the 50 ms delay
        // makes the first check almost immediate.
        isWallpaperChangerStarted = true;
        handler.removeCallbacks(wallpaperAutoChanger);
        handler.postDelayed(wallpaperAutoChanger, 50);
    }

    public void stopWallpaperAutoChanger() {
        // Removing the callback and clearing the flag together stop both the pending run and any
        // later reschedule.
        handler.removeCallbacks(wallpaperAutoChanger);
        isWallpaperChangerStarted = false;
    }

    public void nextWallpaper() {
        // Statistics are sent before the cache moves, then the downloader is asked to refill;
        // previousWallpaper skips the statistics call.
        liveWallpaperService.sendStatistics();
        cacheService.next();
        WallpaperDownloader.getInstance(cacheService, context, appPreferences).startDownloading(false);
    }

    public void previousWallpaper() {
        cacheService.previous();
        WallpaperDownloader.getInstance(cacheService, context, appPreferences).startDownloading(false);
    }

    /**
     * Returns the subscription so the caller can dispose of it. The progress dialog is shown at
     * once on the passed context and dismissed in the success, empty-path and error branches.
     */
    public Disposable showWallpaperOnDesktop(Context context, LiveWallpaperInfo wallpaper) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.label_loading));
        progressDialog.show();
        // concatMap runs the photo download first and the logo download after it. Both write local
        // paths into the same wallpaper object, which flows on unchanged.
        return Observable.just(wallpaper)
                .concatMap(w -> ImageUtils.downloadImage(getRandomWallpaperDir(context), getWallpaperUrl(context, w.getPhoto_uuid()), false)
                        .doOnNext(w::setPhotoLocalPath)
                        .map(url -> w))
                .concatMap(w -> {
                    // Without a logo id the wallpaper passes straight through and only the photo
                    // is fetched.
                    if (w.getCreator_logo_uuid() == null) {
                        return Observable.just(w);
                    }
                    return ImageUtils.downloadImage(getRandomWallpaperDir(context),
                            "http://cdn.wallpapers.example/webservice/api/V1_UserProfile/getlogo_by_uuid?uuid=" + w.getCreator_logo_uuid(),
                            true)
                            .doOnNext(w::setAvatarLocalPath)
                            .map(url -> w);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(w -> {
                    // An empty local photo path is treated as a failed download, so nothing is
                    // cached.
                    if (w.getPhotoLocalPath().isEmpty()) {
                        progressDialog.dismiss();
                        MessageUtils.showPopupMessage(context, "Failed to download wallpaper");
                    } else {
                        liveWallpaper = w;
                        // A fresh local id is assigned before caching, so each time a wallpaper is
                        // set it gets its own local id.
                        liveWallpaper.setPhotoLocalUUID(UUID.randomUUID().toString());

                        cacheService.addLiveWallpaperToCache(liveWallpaper, true);
                        progressDialog.dismiss();
                        MessageUtils.showPopupMessage(context, "The wallpaper has been set");
                    }
                }, e -> {
                    Timber.e(e, "Failed to download wallpaper");
                    progressDialog.dismiss();
                    MessageUtils.showPopupMessage(context, "Failed to download wallpaper");
                });
    }

    @NonNull
    private String getWallpaperUrl(Context context, String photo_uuid) {
        // The photo_type parameter carries the screen ratio reported by ScreenUtils.
        return "http://cdn.wallpapers.example/webservice/api/v1_photo/getphoto_by_uuid?uuid=" + photo_uuid + "&photo_type=" + ScreenUtils.getScreenRatio(context);
    }

    @NonNull
    private String getRandomWallpaperDir(Context context) {
        // Returns a file path, not a directory: a random UUID plus .jpeg under the wallpapers
        // directory, so each download writes its own file.
        return FileUtils.getWallpapersDir(context) + UUID.randomUUID().toString() + ".jpeg";
    }

    public void playAudio(String url) {
        // A new player is made for each call. Playback starts when async preparation finishes, and
        // the player releases itself on completion. If setting the source or starting preparation
        // throws, it is released right away.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> mp.start());
        mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the frequency key recomputes duration; the next five-second poll then compares
        // against the new interval.
        if(key.equals(context.getString(R.string.preferences_main_frequency))) {
            duration = appPreferences.getDuration() * 60 * 1000;
        }
    }
}
