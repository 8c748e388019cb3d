/*
 * Android live wallpaper whose engine paints the current cached wallpaper onto its surface. It
 * redraws every second and cross-fades from the old bitmap to the new one when cacheService
 * reports a change through the observer interface. Visibility drives the shared
 * BralazoWallpaperManager: showing the surface starts its auto changer and the draw loop, and
 * hiding stops both and records how long the wallpaper was seen. Swipes move to the next or
 * previous wallpaper and a double tap opens the details screen, both ignored in preview.
 * Dependencies are injected in the service's onCreate before any engine is built.
 */
package com.bralazo.app.services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.TaskStackBuilder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.model.SwipeGestureListener;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.ObserverChangeWallpaper;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;
import com.bralazo.app.utils.ImageUtilsVlad;

import javax.inject.Inject;

import timber.log.Timber;

public class BralazoWallpaperService extends WallpaperService {
    private Handler handler = new Handler();

    @Inject
    AppPreferences appPreferences;
    @Inject
    CacheService cacheService;
    @Inject
    StatisticsService statisticsService;
    @Inject
    BralazoWallpaperManager wallpaperManager;

    @Override
    public void onCreate() {
        // Injection comes first because the engine constructor and callbacks use cacheService and
        // the other injected fields.
        BralazoApp.get(this).getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    private class WallpaperEngine extends Engine implements ObserverChangeWallpaper {
        /**
         * Kept in a field so removeCallbacks cancels exactly this runnable.
         */
        private final Runnable drawRunner = () -> drawWallpaper();
        private final GestureDetector gestureDetectorSwipe;
        private final GestureDetector gestureDetectorDoubleTap;

        private int width, height;

        /**
         * bitmap is the image being shown and bitmapPrevious the one faded out. cycle starts at
         * FADE_CYCLES_COUNT + 1, so draws before any change use full opacity with no fade.
         */
        Bitmap bitmap = null;
        boolean isFadeEffect = false;
        Bitmap bitmapPrevious = null;
        int FADE_CYCLES_COUNT = 4;
        int cycle = FADE_CYCLES_COUNT + 1;

        private String wallpaperImagePath;
        private boolean isDrawing = false;
        private long wallpaperChangeTime;
        private long wallpaperStartTime;
        private String wallpaperId;

        private boolean isVisible;

        public WallpaperEngine() {
            super();
            // Registered here and removed in onDestroy, so onWallpaperChanged and the other
            // observer callbacks reach this engine for its whole life.
            cacheService.addObserver(this);
            gestureDetectorSwipe = new GestureDetector(BralazoWallpaperService.this, new SwipeGestureListener() {
                @Override
                public void onSwipeToBottom(float startX, float startY, float endX, float endY) {
                    if (!appPreferences.isSwipeEnabled() || isPreview()) {
                        return;
                    }
                    // Closes the current viewing interval with code 1, starts a new one from now,
                    // then moves forward. The upward swipe does the same with code 2 and moves
                    // back.
                    if (wallpaperId != null) {
                        if (wallpaperStartTime > 0) {
                            statisticsService.saveWallpaperDrawing(wallpaperId, wallpaperStartTime, System.currentTimeMillis(), 1);
                            wallpaperStartTime = System.currentTimeMillis();
                        }
                    }
                    wallpaperManager.nextWallpaper();
                }

                @Override
                public void onSwipeToTop(float startX, float startY, float endX, float endY) {
                    if (!appPreferences.isSwipeEnabled() || isPreview()) {
                        return;
                    }
                    if (wallpaperId != null) {
                        if (wallpaperStartTime > 0) {
                            statisticsService.saveWallpaperDrawing(wallpaperId, wallpaperStartTime, System.currentTimeMillis(), 2);
                            wallpaperStartTime = System.currentTimeMillis();
                        }
                    }
                    wallpaperManager.previousWallpaper();
                }
            });

            gestureDetectorDoubleTap = new GestureDetector(BralazoWallpaperService.this,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent event) {


                            // In preview, or with double tap disabled, the tap is still reported
                            // as handled, so that event is not passed on to the swipe detector.
                            if(isPreview()) {
                                return true;
                            }

                            if(!appPreferences.isDoubleTap()) {
                                return true;
                            }

                            Timber.i("Center clicked");
                            if (wallpaperId != null) {
                                WallpaperItem shortWallpaper = new WallpaperItem();
                                shortWallpaper.setId(wallpaperId);
                                shortWallpaper.setImageId(wallpaperId);
                                shortWallpaper.setLocal(true);
                                Intent detailsIntent = WallpaperDetailsActivity.newIntent(
                                        BralazoWallpaperService.this,
                                        shortWallpaper,
                                        "double_tap");

                                // The back stack puts MainActivity under the details screen, so
                                // Back from details lands on MainActivity.
                                TaskStackBuilder builder = TaskStackBuilder.create(getApplicationContext());
                                builder.addParentStack(MainActivity.class);
                                builder.addNextIntent(detailsIntent);
                                builder.startActivities();
                                Timber.i("Stack is launched");
                            } else {
                                Timber.w("wallpaperId == null");
                            }

                            return true;
                        }

                    });

        }



        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {


            super.onCreate(surfaceHolder);
            Timber.v("CCC onCreate is preview = %s", isPreview());

            try {

                setTouchEventsEnabled(true);

                WallpaperDownloader wd =
                        WallpaperDownloader.getInstance(cacheService, BralazoWallpaperService.this, appPreferences);
                // Turns auto mode on if it is off, on the downloader from the same getInstance
                // call the manager uses.
                if (!wd.isAutorepeat()) {
                    wd.setAuto(true);
                }

                // Preview only clears the first-launch flag and logs its event; downloading starts
                // only for the real wallpaper.
                if(isPreview()) {
                    appPreferences.setFirstLaunch(false);
                    UserEvents.regEvent("set_wallpaper_showed_preview_mode");

                } else {
                    UserEvents.regEvent("set_wallpaper_showed");
                }

                if(!isPreview()) {
                    wd.startDownloading(false);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {

                isVisible = false;
                cacheService.removeObserver(this);

            } catch (Exception e) {
                Timber.e(e);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            try {

                isVisible = visible;

                if (visible) {
                    wallpaperManager.startWallpaperAutoChanger();
                    handler.removeCallbacks(drawRunner);
                    // Draws almost at once and restarts the viewing timer; the draw loop then
                    // keeps itself going.
                    handler.postDelayed(drawRunner, 1);
                    wallpaperStartTime = System.currentTimeMillis();
                } else {
                    wallpaperManager.stopWallpaperAutoChanger();
                    handler.removeCallbacks(drawRunner);
                    // When the wallpaper is hidden, the interval since wallpaperStartTime is saved
                    // with code 3. A zero start time means no interval began, so nothing is saved.
                    if (wallpaperId != null) {
                        if (wallpaperStartTime > 0) {
                            statisticsService.saveWallpaperDrawing(wallpaperId, wallpaperStartTime, System.currentTimeMillis(), 3);
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int passedWidth, int passedHeight) {

            Timber.v("CCC onSurfaceChanged is preview = %s", isPreview());

            try {
                // Size is stored before cacheService.first(), so any bitmap decoded afterwards and
                // every drawing Rect use the new dimensions.
                width = passedWidth;
                height = passedHeight;
                super.onSurfaceChanged(holder, format, width, height);

                cacheService.first();

            } catch (Exception e) {
                Timber.e(e);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            isVisible = false;
            // The real wallpaper returns the cache to its first item when its surface goes away;
            // the preview leaves the cache position alone.
            if(!isPreview()) {
                cacheService.first();
            }
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
        }

        private void setAsFadeMode() {
            isFadeEffect = true;
            cycle = 0;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Double-tap detection gets the event first; the swipe detector sees it only when that
            // returns false.
            if (!gestureDetectorDoubleTap.onTouchEvent(event)) {
                gestureDetectorSwipe.onTouchEvent(event);
            }
        }

        private void drawWallpaper() {
            // Stops a second draw from starting while one is still running.
            if (isDrawing) return;
            isDrawing = true;

            int alpha = 255;
            // Worked fade: FADE_CYCLES_COUNT 4 gives a step of 255/4 = 63. Frames after a change
            // use alpha 0, 63, 126 and 189 over the old bitmap, then the frame at cycle 4 draws at
            // 255 and clears isFadeEffect.
            if(cycle < FADE_CYCLES_COUNT) {
                alpha = (255/FADE_CYCLES_COUNT)*cycle;
                cycle++;
            } else {
                isFadeEffect = false;
            }

            Canvas c = null;
            try {
                // Placeholders fill a missing bitmap so there is a source to draw even before the
                // first change arrives.
                if(bitmapPrevious == null) {
                    setPreviousBitmapByDefault();
                }
                if (bitmap == null) {
                    setBitmapByDefault();
                }
                Paint paint = new Paint();
                Rect rect = new Rect(0, 0, width, height);

                // lockCanvas can return null when the surface is not ready. In that case nothing
                // is drawn, but the loop is still rescheduled.
                c = getSurfaceHolder().lockCanvas();

                if (c != null) {
                    // Clearing first matters because the new bitmap is drawn with partial alpha
                    // during the fade; without it, earlier frames would show through.
                    c.drawColor(0, PorterDuff.Mode.CLEAR);
                    paint.setAlpha(255);
                    if(isFadeEffect) {
                        c.drawBitmap(bitmapPrevious, null, rect, paint);
                    }
                    paint.setAlpha(alpha);
                    c.drawBitmap(bitmap, null, rect, paint);
                }
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                // Only a canvas that was actually locked is posted back.
                if (c != null) {
                    getSurfaceHolder().unlockCanvasAndPost(c);
                }
                handler.removeCallbacks(drawRunner);
                isDrawing = false;
                // Fade frames come every 40 ms, otherwise there is one redraw per second. The loop
                // keeps running even after exceptions, until onVisibilityChanged(false) removes
                // drawRunner.
                if(isFadeEffect) {
                    handler.postDelayed(drawRunner, 40);
                } else {
                    handler.postDelayed(drawRunner, 1000);
                }
            }
        }

        @Override
        public void onWallpaperChanged(LiveWallpaperInfo ws) {
            try {
                if(ws != null) {
                    // The old bitmap becomes the fade source, and the new file is decoded at the
                    // surface size stored by onSurfaceChanged. The view date is stamped with the
                    // current time.
                    wallpaperImagePath = ws.getPhotoLocalPath();
                    wallpaperId = ws.getPhoto_uuid();

                    String photoLocalUUID = ws.getPhotoLocalUUID();

                    cacheService.setViewDateToWallpaper(photoLocalUUID, System.currentTimeMillis(), true);
                    bitmapPrevious = bitmap;
                    this.bitmap = ImageUtilsVlad.decodeFile(wallpaperImagePath, width, height);

                } else {
                    // A null wallpaper, or any failure while loading, falls back to the
                    // placeholder.
                    setBitmapByDefault();
                    wallpaperId = null;
                    wallpaperImagePath = null;
                }
            } catch (Exception e) {
                Timber.e(e);
                setBitmapByDefault();
            }
            // Every change, including the fallback, restarts the viewing timer and the fade.
            wallpaperStartTime = System.currentTimeMillis();
            wallpaperChangeTime = System.currentTimeMillis();
            setAsFadeMode();
        }

        @Override
        public void onFirstWallpaperAdded() {
            if(!isPreview()) {
                cacheService.first();
            }
        }

        @Override
        public void onLastWallpaperRemoved() {
            setBitmapByDefault();
        }

        private void setBitmapByDefault() {
            // Preview and the real wallpaper use different placeholder drawables;
            // setPreviousBitmapByDefault mirrors this for the fade source.
            if(isPreview()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_wallpaper_preview);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_wallpaper);
            }
        }

        private void setPreviousBitmapByDefault() {
            if(isPreview()) {
                bitmapPrevious = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_wallpaper_preview);
            } else {
                bitmapPrevious = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_wallpaper);
            }
        }

        private void incStatistics() {

        }
    }

}
