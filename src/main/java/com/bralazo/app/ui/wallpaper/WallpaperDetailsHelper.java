/*
 * Turns user actions on a live wallpaper's details into side effects. Each public method first
 * records a statistics event keyed by the wallpaper's photo uuid, then either streams the
 * wallpaper's audio or opens a link with an ACTION_VIEW intent. The StatisticsService field is
 * filled by the app's Dagger component in the constructor, so it is set before any method can run.
 * Failures while starting playback or launching the viewer are logged with Timber instead of being
 * thrown to the caller.
 */
package com.bralazo.app.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.StatisticsService;

import javax.inject.Inject;

import timber.log.Timber;

public class WallpaperDetailsHelper {

    @Inject
    StatisticsService statisticsService;

    private final Context context;
    private final LiveWallpaperInfo wallpaperInfo;

    public WallpaperDetailsHelper(Context context, LiveWallpaperInfo wallpaperInfo) {
        this.context = context;
        this.wallpaperInfo = wallpaperInfo;

        // This injection is what sets statisticsService; every public method uses it on its first
        // line.
        BralazoApp.get(context).getAppComponent().inject(this);
    }

    public void playAudio() {
        statisticsService.savePlayAudioEvent(wallpaperInfo.getPhoto_uuid());

        // The audio is requested by the wallpaper's audio UUID as a plain query parameter,
        // appended without URL encoding.
        String stringUrl = "http://app.wallpapers.example/webservice/api/V1_Audio/getaudio_by_uuid?uuid=" + wallpaperInfo.getAudioUUID();

        // A fresh player is created on every call and kept in no field; only the completion
        // listener or the failure path releases it.
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once, so playback begins only when this listener fires after
        // preparation finishes.
        mPlayer.setOnPreparedListener(player -> player.start());
        mPlayer.setOnCompletionListener(completedPlayer -> mPlayer.release());
        try {
            mPlayer.setDataSource(stringUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Timber.e(e);
            mPlayer.release();
        }
    }

    public void openLink() {
        statisticsService.saveOpenWWWLinkEvent(wallpaperInfo.getPhoto_uuid());

        try {
            // The stored link is parsed exactly as given; if no activity handles the intent,
            // startActivity throws and the error is only logged.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(wallpaperInfo.getWwwLink()));
            context.startActivity(i);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void openCustomLink() {
        statisticsService.saveCustomButtonClickEvent(wallpaperInfo.getPhoto_uuid());

        String url = wallpaperInfo.getCustomButtonWWWLink();
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void openFacebookLink() {
        statisticsService.saveFacebookClickEvent(wallpaperInfo.getPhoto_uuid());

        String url = wallpaperInfo.getFacebookURL();
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void openInstagramLink() {
        statisticsService.saveInstagramClickEvent(wallpaperInfo.getPhoto_uuid());

        String url = wallpaperInfo.getInstagramURL();
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
