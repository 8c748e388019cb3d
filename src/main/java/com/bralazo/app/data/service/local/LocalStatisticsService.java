/*
 * Stores each statistics event in the local Realm database and later gathers all of them, with the
 * saved auth token, into one StatisticsRequest. Every save method builds the matching entity and
 * writes it through the shared save helper in its own transaction. clearStatistics deletes the
 * same ten event types that prepareStatisticsRequest reads, so a caller that sends the request and
 * then clears empties the store of exactly what it sent.
 */
package com.bralazo.app.data.service.local;

import android.content.Context;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.model.StatisticsRequest;
import com.bralazo.app.data.entity.CustomButtonClickEvent;
import com.bralazo.app.data.entity.DownloadEvent;
import com.bralazo.app.data.entity.FacebookClickEvent;
import com.bralazo.app.data.entity.InstagramClickEvent;
import com.bralazo.app.data.entity.OpenInfoEvent;
import com.bralazo.app.data.entity.OpenWWWLinkEvent;
import com.bralazo.app.data.entity.PlayAudioEvent;
import com.bralazo.app.data.entity.SharingEvent;
import com.bralazo.app.data.entity.WallpaperDrawingEvent;
import com.bralazo.app.data.entity.WallpaperViewTimeEvent;
import com.bralazo.app.data.service.StatisticsService;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Keeps statistics events in Realm until RestLiveWallpaperImpl.sendStatistics has sent them.
 */
public class LocalStatisticsService extends AbstractLocalService implements StatisticsService {

    public LocalStatisticsService(Context context, AppPreferences appPreferences) {
        super(context, appPreferences);
    }

    /**
     * Opens a Realm from the base class, copies the unmanaged event into it in one transaction and
     * closes the Realm when the try block ends, even if the write throws. Realm rolls back a
     * failed transaction and passes the exception on to the caller. Each call is a separate
     * transaction, so events saved one after another are never grouped.
     */
    private void save(RealmObject event) {
        try (Realm realm = getRealm()) {
            realm.executeTransaction(r -> r.copyToRealm(event));
        }
    }

    @Override
    public void saveOpenWWWLinkEvent(String WWWLink) {
        // The entity constructor stamps date from System.currentTimeMillis() at this call.
        save(new OpenWWWLinkEvent(WWWLink));
    }

    @Override
    public void saveCustomButtonClickEvent(String buttonName) {
        save(new CustomButtonClickEvent(buttonName));
    }

    @Override
    public void savePlayAudioEvent(String audioFileName) {
        save(new PlayAudioEvent(audioFileName));
    }

    @Override
    public void saveWallpaperDrawing(String wallpaperId, long drawBeginTime, long drawEndTime, int drawCount) {
        // Here the times come from the caller, unlike the single-time events, whose constructors
        // read the clock.
        save(new WallpaperDrawingEvent(wallpaperId, drawBeginTime, drawEndTime, drawCount));
    }

    @Override
    public void saveOpenMoreInfoScreenEvent(String wallpaperId, String userId) {
        save(new OpenInfoEvent(wallpaperId, userId));
    }

    @Override
    public void saveDownloadEvent(String wallpaperId) {
        save(new DownloadEvent(wallpaperId));
    }

    @Override
    public void saveSharingEvent(String wallpaperId) {
        save(new SharingEvent(wallpaperId));
    }

    @Override
    public void saveFacebookClickEvent(String wallpaperId) {
        save(new FacebookClickEvent(wallpaperId));
    }

    @Override
    public void saveInstagramClickEvent(String wallpaperId) {
        save(new InstagramClickEvent(wallpaperId));
    }

    @Override
    public void saveWallpaperViewTime(String wallpaperId, long startTime, long endTime) {
        // Both times are stored as passed; no check ties them to each other or to the clock.
        save(new WallpaperViewTimeEvent(wallpaperId, startTime, endTime));
    }

    @Override
    public void clearStatistics() {
        // All ten deletions run in one transaction, so either every type is emptied or, on
        // failure, none is.
        try (Realm realm = getRealm()) {
            realm.executeTransaction(r -> {
                r.delete(DownloadEvent.class);
                r.delete(OpenInfoEvent.class);
                r.delete(OpenWWWLinkEvent.class);
                r.delete(PlayAudioEvent.class);
                r.delete(SharingEvent.class);
                r.delete(WallpaperDrawingEvent.class);
                r.delete(WallpaperViewTimeEvent.class);
                r.delete(CustomButtonClickEvent.class);
                r.delete(FacebookClickEvent.class);
                r.delete(InstagramClickEvent.class);
            });
        }
    }

    /**
     * The stored events are Realm's managed copies, so the serializers registered for the
     * RealmProxy classes in DataModule write them.
     */
    @Override
    public StatisticsRequest prepareStatisticsRequest() {
        // appPreferences is inherited from the base class. Each findAll returns every stored event
        // of that type, in the order the request's constructor lists them; an empty table gives an
        // empty result, not null.
        try (Realm realm = getRealm()) {
            return new StatisticsRequest(appPreferences.getAuthToken(),
                    realm.where(DownloadEvent.class).findAll(),
                    realm.where(OpenInfoEvent.class).findAll(),
                    realm.where(OpenWWWLinkEvent.class).findAll(),
                    realm.where(PlayAudioEvent.class).findAll(),
                    realm.where(SharingEvent.class).findAll(),
                    realm.where(WallpaperDrawingEvent.class).findAll(),
                    realm.where(WallpaperViewTimeEvent.class).findAll(),
                    realm.where(CustomButtonClickEvent.class).findAll(),
                    realm.where(FacebookClickEvent.class).findAll(),
                    realm.where(InstagramClickEvent.class).findAll());
        }
    }
}
