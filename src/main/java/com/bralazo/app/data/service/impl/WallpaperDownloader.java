/*
 * Keeps a local wallpaper cache filled from the server on a background thread, and replaces
 * already-viewed entries with fresh ones. Each run first tops the cache up to its maximum size,
 * then asks the server for as many new wallpapers as there are viewed entries that can be swapped
 * out. Both steps send the ids already cached as an exclude list, download each photo and avatar
 * to local files, and hand the result to the cache service. The run can be skipped on mobile data,
 * stopped part way by the interrupt flag, and rescheduled through a Handler when auto-repeat is
 * on. While location permission is granted, network location updates supply the coordinates sent
 * with each request.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.exceptions.DownloadingImagesException;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.services.UserEvents;
import com.bralazo.app.utils.ConnectionUtils;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtilsVlad;
import com.bralazo.app.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import timber.log.Timber;

/**
 * Use for downloading wallpapers from the server
 */
public class WallpaperDownloader {

    /**
     * 5 * 60 * 60 * 1000 = 18,000,000 ms. Until this much time has passed since the first launch,
     * the Wi-Fi-only setting does not block non-first runs.
     */
    private static final long FIRST_LAUNCH_TIME_GAP_MILLIS = 5 * 60 * 60 * 1000L; // 5 hours

    /**
     * Lazily created singleton. After the first call, the arguments to getInstance are ignored.
     */
    private static WallpaperDownloader instance;
    /**
     * The same Runnable instance is posted and removed, so removeCallbacks can cancel a pending
     * repeat before a new one is queued.
     */
    private final Runnable wallpaperDownloader = () -> startDownloading(false);

    @Nullable
    private Location currentLocation;
    /**
     * Volatile because it is read on the calling thread and cleared in the worker thread's finally
     * block.
     */
    private volatile boolean isInProgress = false;
    private CacheService cacheService;
    private Context context;
    private AppPreferences appPreferences;
    /**
     * Bound to the Looper of the thread that creates the singleton, so delayed repeats run
     * startDownloading on that thread and not on the worker thread.
     */
    private Handler handler = new Handler();
    private boolean isAutorepeat = false;
    /**
     * 6 * 60 * 1000 = 360,000 ms between the end of one run and the start of the next when
     * auto-repeat is on.
     */
    private long AUTO_REPEAT_TIME = 6 * 60 * 1000; //ms --> 6 min
    /**
     * Checked by the worker after each download. It is cleared at the start of every accepted run,
     * so it only affects the run already in progress.
     */
    private volatile boolean isInterupted = false;

    /**
     * Stays true until the first successful photo download, so the start and request events are
     * logged on each attempt until then.
     */
    private boolean isTestFirstTimeStarted = true;

    public static WallpaperDownloader getInstance(CacheService cacheService, Context context, AppPreferences appPreferences) {
        if (instance == null) {
            instance = new WallpaperDownloader(cacheService, context, appPreferences);
        }
        return instance;
    }

    private WallpaperDownloader(CacheService cacheService, Context context, AppPreferences appPreferences) {
        this.cacheService = cacheService;
        // The application context is stored so the long-lived singleton does not hold a
        // shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.appPreferences = appPreferences;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // With neither fine nor coarse permission, no updates are requested; currentLocation stays
        // null and requests send latitude and longitude 0.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        // Uses a minimum time and distance of 0, so every network fix replaces currentLocation.
        if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }

    public void interuptCurrentDownloads() {
        isInterupted = true;
    }

    /**
     * Turning auto-repeat on starts a run straight away. Turning it off only stops rescheduling
     * after the current run; a repeat that is already queued still fires once.
     */
    public void setAuto(boolean isAutorepeat) {
        this.isAutorepeat = isAutorepeat;
        if(this.isAutorepeat) {
            startDownloading(false);
        }
    }

    public boolean isAutorepeat() {
        return isAutorepeat;
    }

    public void startDownloading(boolean isFirst) {

        // A run already in progress makes this call a no-op. The flag is set before the worker
        // thread starts and cleared in its finally block.
        if (isInProgress) {
            return;
        }
        isInterupted = false;

        if (!isFirst) {

            // Example: first launch 6 hours ago gives 21,600,000 > 18,000,000, so on mobile data
            // with Wi-Fi-only set, the run is skipped and counted.
            boolean gapIsOver = new Date().getTime() - appPreferences.getFirstLaunchTime() > FIRST_LAUNCH_TIME_GAP_MILLIS;
            boolean isConnectedMobile = ConnectionUtils.isConnectedMobile(context);

            if (gapIsOver && isConnectedMobile && appPreferences.isWiFiOnly()) {
                appPreferences.incNumberOfSkippedDownloads();
                return;
            }
        }

        if (isTestFirstTimeStarted) {
            UserEvents.regEvent("Wallpaper downloader started");
        }

        isInProgress = true;

        // Fill runs before replace, so empty cache slots are used before viewed wallpapers are
        // evicted. The finally block clears the busy flag and schedules the next repeat even if a
        // step throws.
        new Thread(() -> {
            try {
                fillCashService();
                replaceOldPhoto();
            } finally {
                isInProgress = false;
                if(isAutorepeat) {
                    handler.removeCallbacks(wallpaperDownloader);
                    handler.postDelayed(wallpaperDownloader, AUTO_REPEAT_TIME);
                }
            }
        }).start();
    }

    //if cache is not full add wallpapers to cash
    private void fillCashService() {

        // Asks only for the free slots. For example, with a maximum of 20 and 17 cached, it
        // requests 3. A full or over-full cache returns immediately.
        int qty = CacheService.MAX_CACHE_SIZE - cacheService.getWallpapersCacheSize();
        if (qty <= 0) {
            return;
        }

        List<String> exclude = cacheService.getIdsOfAllElements();
        String excludeList = TextUtils.join(",", exclude);
        // An empty cache gives an empty join, which is turned into null. String concatenation
        // later writes it into the URL as the text "null".
        excludeList = excludeList == null || excludeList.isEmpty() ? null : excludeList;
        List<LiveWallpaperInfo> list = getNextWallpapersFromServer(qty, excludeList);

        if (list != null) {
            for (LiveWallpaperInfo wallpaper : list) {

                LiveWallpaperInfo wallpaperWithImages;
                try {
                    wallpaperWithImages = downloadImagesToWallpaper(wallpaper);

                    // The interrupt is checked only after a download finishes. The just-downloaded
                    // files are deleted so they are not left on disk outside the cache, and the
                    // rest of the list is dropped.
                    if (isInterupted) {
                        FileUtils.deleteFileOrFolder(wallpaperWithImages.getPhotoLocalPath());
                        FileUtils.deleteFileOrFolder(wallpaperWithImages.getAvatarLocalPath());
                        return;
                    }

                    cacheService.addLiveWallpaperToCache(wallpaperWithImages, false);

                    // Waits one second between cached wallpapers; an interrupted sleep is ignored.
                    try {
                        //sleep current thread for 1 sec.
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {}

                } catch (DownloadingImagesException e) {
                    // One failed wallpaper is logged and skipped; the loop continues with the
                    // next.
                    e.printStackTrace();
                }
            }
        }
    }

    //replace viewed wallpapers in cash with new ones from the server
    private void replaceOldPhoto() {

        // Counts viewed wallpapers outside the history window around the current one. Each new
        // wallpaper then takes the place of the oldest of them.
        int qty = cacheService.getCountViewedWallpapers();
        if (qty == 0) {
            return;
        }

        List<String> exclude = cacheService.getIdsOfAllElements();
        String excludeList = TextUtils.join(",", exclude);
        excludeList = excludeList == null || excludeList.isEmpty() ? null : excludeList;
        List<LiveWallpaperInfo> list = getNextWallpapersFromServer(qty, excludeList);

        if (list != null) {
            for (LiveWallpaperInfo wallpaper : list) {

                LiveWallpaperInfo wallpaperWithImages;
                try {

                    wallpaperWithImages = downloadImagesToWallpaper(wallpaper);

                    if (isInterupted) {
                        FileUtils.deleteFileOrFolder(wallpaperWithImages.getPhotoLocalPath());
                        FileUtils.deleteFileOrFolder(wallpaperWithImages.getAvatarLocalPath());
                        return;
                    }

                    // replaceOldest removes the oldest eligible viewed wallpaper and appends this
                    // one. If none is eligible, the new wallpaper is not cached.
                    cacheService.replaceOldest(wallpaperWithImages);

                    try {
                        //sleep current thread for 1 sec.
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {}

                } catch (DownloadingImagesException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private LiveWallpaperInfo downloadImagesToWallpaper(LiveWallpaperInfo wallpaper) throws DownloadingImagesException {

        try {
            // This random id names the avatar file. The photo file and the local UUID each get
            // their own separate random id.
            String photoUUID = UUID.randomUUID().toString();
            String localAvatarPhoto = FileUtils.getWallpapersDir(context) + photoUUID + ".jpeg";
            String imageUrlAvatar = "http://cdn.wallpapers.example/webservice/api/V1_UserProfile/getlogo_by_uuid?uuid=" + wallpaper.getCreator_logo_uuid();
            // The avatar download result is not checked; only the photo download decides success.
            ImageUtilsVlad.downloadImage(localAvatarPhoto, imageUrlAvatar, true);

            String localPhotoPath = FileUtils.getWallpapersDir(context) + UUID.randomUUID().toString() + ".jpeg";
            String photoUUIDToDownload = wallpaper.getPhoto_uuid();
            // The screen ratio is sent as the photo type, so the server can return a variant
            // suited to this device's screen.
            String screenRatio = ScreenUtils.getScreenRatio(context);
            String imageUrlWallpaper = "http://cdn.wallpapers.example/webservice/api/v1_photo/getphoto_by_uuid?uuid=" + photoUUIDToDownload + "&photo_type=" + screenRatio;
            if (isTestFirstTimeStarted) { //TEST IS FIRST TIME USER http STARTED
                UserEvents.regEvent("Request for first image was applied");
            }
            boolean success = ImageUtilsVlad.downloadImage(localPhotoPath, imageUrlWallpaper, false);

            if (success && isTestFirstTimeStarted) {
                UserEvents.regEvent("Request for first image was successful");
                isTestFirstTimeStarted = false;
            }

            // On failure, the object comes back without local paths or local UUID being set, and
            // the cache's validity check decides whether it is kept.
            if (success) {
                wallpaper.setAvatarLocalPath(localAvatarPhoto);
                wallpaper.setPhotoLocalPath(localPhotoPath);
                wallpaper.setPhotoLocalUUID(UUID.randomUUID().toString());
            }
            return wallpaper;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from the avatar download, becomes a
            // DownloadingImagesException, which callers treat as skipping this wallpaper.
            throw new DownloadingImagesException("Cannot download image or avatar from server");
        }
    }

    private class DownloadThread extends Thread {

    }

    /**
     * Only onLocationChanged keeps data; the other callbacks just log.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            currentLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Timber.i("onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Timber.i("onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Timber.i("onProviderDisabled");
        }
    };

    private List<LiveWallpaperInfo> getNextWallpapersFromServer(int qty, String excludeList) {

        try {
            // Returns null for a zero or negative count, a non-200 status, or any exception;
            // callers treat null as "nothing to add".
            if (qty < 1) {
                return null;
            }


            double latitude = 0;
            double longitude = 0;
            if (currentLocation != null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            }
            String url = "http://app.wallpapers.example/webservice/api/V1_SyncDB/getNextWallpaper?token=" +
                    appPreferences.getAuthToken() + "&latitude=" + latitude + "&longitude=" + longitude + "&wallpapersCount=" + qty + "&listExcludeUUID=" +
                    excludeList;

            HttpClient client = new DefaultHttpClient();
            // Socket read timeout of 10,000 ms. A timeout surfaces as SocketTimeoutException and
            // yields null.
            client.getParams().setParameter("http.socket.timeout", new Integer(10000));

            Gson gson = new Gson();

            HttpGet get = new HttpGet(url);

            HttpResponse response = client.execute(get);
            // The body is read fully before the connection manager is shut down, because the
            // entity stream cannot be read after shutdown.
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            client.getConnectionManager().shutdown();

            if (response.getStatusLine().getStatusCode() == 200) {

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List
                // of LiveWallpaperInfo and not a list of maps.
                Type listType = new TypeToken<List<LiveWallpaperInfo>>() {
                }.getType();
                return gson.fromJson(responseString, listType);
            } else {
                return null;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
