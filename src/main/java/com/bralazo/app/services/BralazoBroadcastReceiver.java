/*
 * Handles the broadcasts sent by the wallpaper notification's buttons and by the wallpaper check
 * action, choosing what to do from the intent action. Each onReceive call first fills its injected
 * services through the app component and then runs one case. The cases step the cache back or
 * forward, log a statistics event and play audio, render a share image asynchronously and open a
 * chooser, open a web link, or either raise the set-wallpaper alert or cancel the checker alarm.
 * createIntentFilter lists the same six actions for dynamic registration.
 */
package com.bralazo.app.services;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.ui.SetWallpaperActivity;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.MiscUtils;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

/*
 * Receives intents from notification buttons
 */
public class BralazoBroadcastReceiver extends BroadcastReceiver {
    /**
     * These action strings must match the intents built in
     * BralazoNotificationService.setClickActions and the filter below; renaming one side means a
     * button click never reaches this receiver.
     */
    public static final String INTENT_ACTION_NEXT = "com.bralazo.app.NEXT_WALLPAPER";
    public static final String INTENT_ACTION_PREV = "com.bralazo.app.PREV_WALLPAPER";
    public static final String INTENT_ACTION_PLAY_AUDIO = "com.bralazo.app.PLAY_AUDIO";
    public static final String INTENT_ACTION_SHARE = "com.bralazo.app.SHARE";
    public static final String INTENT_ACTION_OPEN_LINK = "com.bralazo.app.OPEN_LINK";
    /**
     * This action is not attached to a notification button; when received it either raises the
     * alert notification or cancels the checker alarm.
     */
    public static final String INTENT_CHECK_WALLPAPER = "com.bralazo.app.CHECK_IF_WALLPAPER_SET";

    /**
     * These extra keys are used only by the share action; play audio and open link carry their
     * data in the standard Intent.EXTRA_UID, EXTRA_STREAM and EXTRA_TEXT keys instead.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_AUTHOR = "author";
    public static final String EXTRA_TITLE = "title";

    /**
     * Every injected field stays null until the inject call at the top of onReceive has run.
     */
    @Inject CacheService cacheService;

    @Inject StatisticsService statisticsService;

    @Inject BralazoWallpaperManager wallpaperManager;

    @Inject AppPreferences appPreferences;

    @Inject BralazoNotificationService notificationService;

    /**
     * Creates filter for broadcast receiver.
     *
     * @return filter with all actions handled by this receiver
     */
    public static IntentFilter createIntentFilter() {
        // The six actions match the six cases in onReceive; an action handled in the switch but
        // missing here never arrives through a receiver registered with this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_PLAY_AUDIO);
        filter.addAction(INTENT_ACTION_SHARE);
        filter.addAction(INTENT_ACTION_OPEN_LINK);
        filter.addAction(INTENT_ACTION_NEXT);
        filter.addAction(INTENT_ACTION_PREV);
        filter.addAction(INTENT_CHECK_WALLPAPER);

        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates receivers outside the object graph, so the fields are filled here on
        // every broadcast, before any case reads them.
        BralazoApp.get(context).getAppComponent().inject(this);

        Timber.i("Received action: %s", intent.getAction());

        // Switching on a String throws NullPointerException when the intent has no action, and an
        // unknown action matches no case and does nothing.
        switch (intent.getAction()) {
            case INTENT_ACTION_PREV:
                cacheService.previous();
                break;

            case INTENT_ACTION_NEXT:
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn;
                // Before API 20 the screen state comes from isScreenOn; from API 20 on it comes
                // from isInteractive, which replaced it.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {

                    isScreenOn = pm.isScreenOn();
                } else {
                    isScreenOn = pm.isInteractive(); // check if screen is on
                }

                // advance only while the screen is on
                if (isScreenOn)
                    cacheService.next();

                break;

            case INTENT_ACTION_PLAY_AUDIO:
                // Collapsing the notification shade first lets the user see the result of the tap;
                // the share and open-link cases do the same.
                closeNotificationPanel(context);
                // The play event is logged with the photo uuid before the audio id is checked, so
                // it is recorded even when no audio follows.
                statisticsService.savePlayAudioEvent(intent.getStringExtra(Intent.EXTRA_UID));

                String audioUUID = intent.getStringExtra(Intent.EXTRA_STREAM);
                // Returning here ends onReceive just as break would, because no code follows the
                // switch.
                if (audioUUID == null)
                    return;

                // The audio uuid from EXTRA_STREAM is appended without encoding as the uuid query
                // parameter, and the manager receives the complete URL.
                String audioUrl = "http://api.wallpaper-service.example/webservice/api/V1_Audio/getaudio_by_uuid?uuid=" + audioUUID;
                wallpaperManager.playAudio(audioUrl);
                break;

            case INTENT_ACTION_SHARE:
                closeNotificationPanel(context);
                // A minimal item is rebuilt from the four extras set in setClickActions; a missing
                // extra leaves its field null.
                final LiveWallpaperInfo item = new LiveWallpaperInfo();
                item.setPhoto_uuid(intent.getStringExtra(EXTRA_IMAGE));
                item.setCreator_logo_uuid(intent.getStringExtra(EXTRA_AVATAR));
                item.setCreator_name(intent.getStringExtra(EXTRA_AUTHOR));
                item.setTitle(intent.getStringExtra(EXTRA_TITLE));

                statisticsService.saveSharingEvent(item.getPhoto_uuid());

                // generate special image for notification and pass to share intent chooser
                final LoadingIndicator loadingIndicator = new LoadingIndicator(context);
                // The indicator stays visible until one of the two subscriber callbacks hides it.
                loadingIndicator.show();
                ImageUtils.generateNotificationImage(context, item)
                        .subscribe(file -> {
                                    loadingIndicator.hide();

                                    // The file path emitted by generateNotificationImage becomes a
                                    // content URI under the app's FileProvider authority, so the
                                    // receiving app can read the image.
                                    Uri shareImageUri = FileProvider.getUriForFile(context, "com.bralazo.app.fileprovider", new File(file));
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                                    // Without this read grant, the app chosen in the chooser could
                                    // not open the content URI.
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    share.setType("image/*");
                                    Intent shareIntent = Intent.createChooser(share, context.getString(R.string.label_share_with));
                                    // A receiver has no activity task of its own, so the chooser
                                    // must start in a new task.
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(shareIntent);
                                },
                                err -> {
                                    // The error path also hides the indicator, so a failed render
                                    // never leaves it on screen.
                                    loadingIndicator.hide();
                                    MessageUtils.showPopupMessage(context, "Failed to share image");
                                });
                break;

            case INTENT_ACTION_OPEN_LINK:
                closeNotificationPanel(context);
                statisticsService.saveOpenWWWLinkEvent(intent.getStringExtra(Intent.EXTRA_UID));

                // The link is the wallpaper's web link placed in EXTRA_TEXT by setClickActions;
                // when it is absent, nothing is opened.
                String webLinkUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (webLinkUrl != null) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkUrl));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Timber.e(e);
                    }
                }

                break;

            case INTENT_CHECK_WALLPAPER:
                // The alert is shown only when the wallpaper isn't set and alerts are allowed;
                // otherwise the checker alarm is cancelled. For example, a set wallpaper with
                // alerts on still cancels the alarm.
                if (!MiscUtils.isBralazoWallpaperSet(context) && appPreferences.isShowAlertNotification()) {
                    notificationService.showAlertNotification(SetWallpaperActivity.class);
                } else {
                    MiscUtils.cancelWallpaperCheckerAlarm(context);
                }
                break;
        }
    }

    /**
     * Closes notification panel.
     *
     * @param context context used to send the broadcast
     */
    private void closeNotificationPanel(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
