/*
 * Keeps the ordered list of cached wallpapers, together with the index of the one now shown, and
 * stores the list to wallpaper.db with Java serialization after each change to its contents.
 * Callers move through the list with first, next and previous, add or replace entries, and remove
 * whole collections. Registered observers are told when the current wallpaper changes, when the
 * first wallpaper arrives, or when the last is removed. Methods that touch the list or the index
 * are synchronized on this instance, because a background downloader adds wallpapers while other
 * callers navigate.
 */
package com.bralazo.app.data.service.local;

import android.content.Context;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.ObserverChangeWallpaper;
import com.bralazo.app.services.UserEvents;
import com.bralazo.app.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Use for accesing to cached photos
 */
public class LocalCacheService extends AbstractLocalService implements CacheService {

    /**
     * -1 means nothing is selected. Removals before this index shift it down so it keeps pointing
     * at the same wallpaper.
     */
    private int current_wallpaper_index = -1;
    private List<LiveWallpaperInfo> list = null;
    private List<ObserverChangeWallpaper> observers = new ArrayList<>();
    private long wallpaperChangeTime;
    private int added_photo_after_save = 0;

    public LocalCacheService(Context context, AppPreferences preferences) {
        super(context, preferences);
        // The list comes from disk before any other method runs. A missing or unreadable file
        // gives an empty list.
        load();
    }

    @Override
    public synchronized boolean addLiveWallpaperToCache(LiveWallpaperInfo liveWallpaperInfo, boolean isFirst) {
        added_photo_after_save++;

        // Only logs; the wallpaper is still added past the limit.
        if (getWallpapersCacheSize() >= MAX_CACHE_SIZE) {
            Timber.w("WARNING!!! > addLiveWallpaperToCache(): Cash size limit");
        }

        if (!isValid(liveWallpaperInfo)) {
            return false;
        }

        if (isFirst) {
            // Inserting at the current index puts the new wallpaper in the current slot and moves
            // the old one up by one, so the new one is shown when observers are notified.
            if (current_wallpaper_index >= 0 && current_wallpaper_index < list.size()) {
                list.add(current_wallpaper_index, liveWallpaperInfo);
            } else {
                list.add(0, liveWallpaperInfo);
                current_wallpaper_index = 0;
            }

            save();
            notifyObservers();
        } else {
            list.add(liveWallpaperInfo);
            save();

            // Only the change from empty to one entry selects index 0 and fires the
            // first-wallpaper event; later appends notify no one.
            if (getWallpapersCacheSize() == 1) {
                current_wallpaper_index = 0;

                UserEvents.regEvent("Added first image to cache");
                notifyObserversFirtInBase();
            }
        }

        return true;
    }

    private synchronized boolean removeWallpaper(String localUUID, boolean performSave) {
        int index = findIndexOfPhoto(localUUID);
        if (index != -1) {
            // The wallpaper now shown is never removed here; the false result makes replaceOldest
            // skip its add.
            if (index == current_wallpaper_index) {
                // removing wallpaper which is showing is restricted
                return false;
            }

            LiveWallpaperInfo wallpaperToRemove = list.get(index);
            list.remove(index);
            if (performSave) {
                save();
            }

            // Observers are notified before the files are deleted.
            if (getWallpapersCacheSize() == 0) {
                notifyObserversLastRemoved();
            }

            FileUtils.deleteFileOrFolder(wallpaperToRemove.getPhotoLocalPath());
            if (wallpaperToRemove.getAvatarLocalPath() != null) {
                FileUtils.deleteFileOrFolder(wallpaperToRemove.getAvatarLocalPath());
            }

            // Example: current index 4, removing index 2 makes it 3, which is still the same
            // wallpaper.
            if (index < current_wallpaper_index) {
                current_wallpaper_index--;
            }

            return true;
        }
        return false;
    }

    @Override
    public synchronized void setViewDateToWallpaper(String photoLocalUUID, long date, boolean ignoreSettedBefore) {
        int index = findIndexOfPhoto(photoLocalUUID);
        if (index != -1) {
            LiveWallpaperInfo liveWallpaperInfo = list.get(index);

            // With ignoreSettedBefore true, an existing view date is kept. The change is not saved
            // here; it reaches disk with the next save.
            if (isViewed(photoLocalUUID) && ignoreSettedBefore) {
                return;
            }

            liveWallpaperInfo.setViewDate(date);
        }
    }

    private boolean isViewed(String photoLocalUUID) {
        int index = findIndexOfPhoto(photoLocalUUID);
        if (index != -1) {
            LiveWallpaperInfo liveWallpaperInfo = list.get(index);
            return liveWallpaperInfo.getViewDate() > 0;
        }

        return false;
    }

    /**
     * Matches on the local UUID, not the server photo UUID. It returns the first match, or -1.
     */
    private synchronized int findIndexOfPhoto(String photo_uuid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhotoLocalUUID().equals(photo_uuid)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public synchronized void clearWallpaperCache() {
        // The list is copied so the files can be deleted after the list is cleared and saved.
        List<LiveWallpaperInfo> toDelete = new ArrayList<>(list);
        int oldSize = list.size();
        list.clear();
        save();

        if (oldSize > 0) {
            notifyObserversLastRemoved();
        }

        for (LiveWallpaperInfo removed : toDelete) {
            FileUtils.deleteFileOrFolder(removed.getPhotoLocalPath());
            FileUtils.deleteFileOrFolder(removed.getAvatarLocalPath());
        }

        current_wallpaper_index = -1;
    }

    @Override
    public synchronized int getCountViewedWallpapers() {
        int res = 0;
        for (int i = 0; i < list.size(); i++) {
            LiveWallpaperInfo liveWallpaperInfo = list.get(i);

            //skip wallpapers less than 5 positions away from the current one
            boolean isInLowRange = (i > (current_wallpaper_index - HISTORY_BUFFER) && i < (current_wallpaper_index + HISTORY_BUFFER));
            // Example with HISTORY_BUFFER 5 and current index 10: indices 6 to 14 are skipped.
            // With current index -1, indices 0 to 3 are skipped.
            boolean jump_over = isInLowRange || (current_wallpaper_index < HISTORY_BUFFER && i == current_wallpaper_index);
            boolean viewedWallpaper = !jump_over && liveWallpaperInfo.getViewDate() > 0;
            if (viewedWallpaper) {
                res++;
            }
        }
        return res;
    }

    private synchronized int getIndexOfOldestViewedWallpaper() {
        if (list.size() < 1) {
            return -1;
        }

        // Finds the smallest view date among eligible entries. It uses the same window as
        // getCountViewedWallpapers, so the count and the eviction target agree. It returns -1 when
        // none qualifies.
        long oldestDate = Long.MAX_VALUE;
        int oldIdx = -1;
        for (int i = 0; i < list.size(); i++) {
            LiveWallpaperInfo liveWallpaperInfo = list.get(i);

            //skip wallpapers less than 5 positions away from the current one
            boolean isInLowRange = (i > (current_wallpaper_index - HISTORY_BUFFER) && i < (current_wallpaper_index + HISTORY_BUFFER));
            boolean jump_over = isInLowRange || (current_wallpaper_index < HISTORY_BUFFER && i == current_wallpaper_index);
            boolean viewedWallpaper = !jump_over && liveWallpaperInfo.getViewDate() > 0;
            if (viewedWallpaper && liveWallpaperInfo.getViewDate() < oldestDate) {
                oldestDate = liveWallpaperInfo.getViewDate();
                oldIdx = i;
            }
        }
        return oldIdx;
    }

    //photo uuid from list of photo
    @Override
    public synchronized List<String> getIdsOfAllElements() {
        List<String> res = new ArrayList<>();
        for (LiveWallpaperInfo liveWallpaperInfo : list) {
            // Returns server photo UUIDs, which the downloader sends as its exclude list.
            res.add(liveWallpaperInfo.getPhoto_uuid());
        }
        return res;
    }

    @Override
    public synchronized int getWallpapersCacheSize() {
        return list.size();
    }

    @Override
    public synchronized void first() {
        current_wallpaper_index = 0;
        notifyObservers();
    }

    @Override
    public synchronized void next() {
        current_wallpaper_index++;
        // Moving past the last entry wraps to 0. On an empty list the index ends at 0 and
        // getCurrent returns null.
        if (current_wallpaper_index > getWallpapersCacheSize() - 1) {
            current_wallpaper_index = 0;
        }
        notifyObservers();
    }

    @Override
    public synchronized void previous() {
        current_wallpaper_index--;
        if (current_wallpaper_index < 0) {
            // Stepping back from index 0 jumps to the last viewed position above index 0 when
            // there is one, and otherwise to the last entry.
            int lastViewdIndex = findLastViewedPosition();
            if (lastViewdIndex != -1) {
                current_wallpaper_index = lastViewdIndex;
            } else {
                current_wallpaper_index = getWallpapersCacheSize() - 1;
            }
        }
        notifyObservers();
    }

    @Override
    public synchronized LiveWallpaperInfo getCurrent() {
        if (list.size() == 0 || current_wallpaper_index < 0) {
            return null;
        }

        // if some wallpapers have been removed from the collection
        if (current_wallpaper_index > getWallpapersCacheSize() - 1) {
            current_wallpaper_index = getWallpapersCacheSize() - 1;
        }

        return list.get(current_wallpaper_index);
    }

    @Override
    public synchronized void addObserver(ObserverChangeWallpaper observe) {
        observers.add(observe);
    }

    @Override
    public synchronized void removeObserver(ObserverChangeWallpaper observe) {
        observers.remove(observe);
    }

    @Override
    public synchronized void replaceOldest(LiveWallpaperInfo liveWallpaperInfo) {
        // The new wallpaper is checked before anything is removed, so an invalid one never costs a
        // cached entry.
        if (!isValid(liveWallpaperInfo)) {
            return;
        }
        added_photo_after_save++;

        int index_of_oldest = getIndexOfOldestViewedWallpaper();

        if (index_of_oldest == -1) {
            return;
        }

        LiveWallpaperInfo oldestWallpaper = list.get(index_of_oldest);
        // Passing true saves after the removal; the following add saves again.
        boolean success = removeWallpaper(oldestWallpaper.getPhotoLocalUUID(), true);

        if (success) {
            addLiveWallpaperToCache(liveWallpaperInfo, false);
        }
    }

    @Override
    public synchronized void removeWallpapers(int collectionId) {
        // The local UUIDs are collected first, and each index is then looked up again, because
        // every removal shifts the positions of later entries.
        List<String> localWallpapersId = getWallpapersLocalUUID(collectionId);
        for (String localId : localWallpapersId) {
            int index = findIndexOfPhoto(localId);
            if (index != -1) {
                LiveWallpaperInfo removed = list.get(index);
                list.remove(index);
                FileUtils.deleteFileOrFolder(removed.getPhotoLocalPath());
                FileUtils.deleteFileOrFolder(removed.getAvatarLocalPath());
                // Unlike removeWallpaper, this also removes the current wallpaper; in that case
                // the index is left as it is and clamped below.
                if (index < current_wallpaper_index) {
                    current_wallpaper_index--;
                }
            }
        }
        // One save for the whole batch rather than one per removal.
        save();

        // if some wallpapers have been removed from the collection
        if (current_wallpaper_index > getWallpapersCacheSize() - 1) {
            current_wallpaper_index = getWallpapersCacheSize() - 1;
        }

        if (getWallpapersCacheSize() == 0) {
            notifyObserversLastRemoved();
        } else {
            notifyObservers();
        }

    }

    private List<String> getWallpapersLocalUUID(int collectionId) {
        List<String> res = new ArrayList<>();

        for (LiveWallpaperInfo liveWallpaperInfo : list) {
            if (liveWallpaperInfo.getCollectionID() == collectionId) {
                res.add(liveWallpaperInfo.getPhotoLocalUUID());
            }
        }

        return res;
    }

    @Override
    public long getWallpaperChangedTime() {
        return wallpaperChangeTime;
    }

    @Override
    public synchronized boolean isValid(LiveWallpaperInfo liveWallpaperInfo) {

        if (liveWallpaperInfo == null) {
            Timber.w("WARNING!!! > addLiveWallpaperToCache liveWallpaperInfo cannot be null");
            return false;
        }

        if (liveWallpaperInfo.getPhotoLocalUUID() == null) {
            Timber.w("WARNING!!! > addLiveWallpaperToCache getPhotoLocalUUID() cannot be null");
            return false;
        }

        // The entry is rejected when its photo file is no longer on disk, so the cache never
        // points at a missing image.
        File file = new File(liveWallpaperInfo.getPhotoLocalPath());
        if (!file.exists()) {
            Timber.w("WARNING!!! > addLiveWallpaperToCache liveWallpaperInfo photo file does not exist");
            return false;
        }

        return true;
    }

    private synchronized void notifyObserversFirtInBase() {
        wallpaperChangeTime = System.currentTimeMillis();
        for (ObserverChangeWallpaper observe : observers) {
            observe.onFirstWallpaperAdded();
        }
    }

    private synchronized void notifyObserversLastRemoved() {
        wallpaperChangeTime = System.currentTimeMillis();
        for (ObserverChangeWallpaper observe : observers) {
            observe.onLastWallpaperRemoved();
        }
    }

    private synchronized void notifyObservers() {
        wallpaperChangeTime = System.currentTimeMillis();
        for (ObserverChangeWallpaper observe : observers) {
            // getCurrent is called once per observer. It may clamp the index.
            observe.onWallpaperChanged(getCurrent());
        }
    }

    @Override
    public void save() {
        //save model
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The whole list is rewritten each time. On IOException, the file may be partly
            // written and the counter is not reset.
            fos = new FileOutputStream(FileUtils.getDBDir(context) + "wallpaper.db");
            oos = new ObjectOutputStream(fos);
            oos.writeObject(list);
            oos.close();
            added_photo_after_save = 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void load() {
        if (!new File(FileUtils.getDBDir(context) + "wallpaper.db").exists()) {
            list = new ArrayList<LiveWallpaperInfo>();
            return;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(FileUtils.getDBDir(context) + "wallpaper.db");
            ois = new ObjectInputStream(fis);
            // The cast is unchecked. Any read or cast failure falls back to an empty list,
            // dropping the stored cache.
            list = (List<LiveWallpaperInfo>) ois.readObject();
            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<LiveWallpaperInfo>();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int findLastViewedPosition() {
        // Scans from the end down to index 1 and returns the highest position with a view date, or
        // -1.
        for (int i = list.size() - 1; i > 0; i--) {
            LiveWallpaperInfo liveWallpaperInfo = list.get(i);

            if (liveWallpaperInfo.getViewDate() > 0) {
                return i;
            }
        }

        return -1;
    }
}
