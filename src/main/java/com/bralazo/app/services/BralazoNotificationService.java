/*
 * Keeps a single ongoing wallpaper notification in step with the current live wallpaper, and posts
 * a separate alert that cancels itself when tapped. onWallpaperChanged stores the item in
 * currentWallpaper and rebuilds the notification. Its expanded view comes from populateRemoteView,
 * and setClickActions wires its buttons to broadcasts for BralazoBroadcastReceiver or to
 * activities. The constructor injects before anything else, because it immediately registers a
 * preferences listener on appPreferences, and from Android 8 it also creates the channel that
 * every notification uses. Turning the show-notification preference off, or removing the last
 * wallpaper, cancels only the wallpaper notification.
 */
package com.bralazo.app.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.ObserverChangeWallpaper;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.ui.wallpaper.WallpaperDetailsActivity;
import com.bralazo.app.ui.wallpaper.WallpaperItem;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class BralazoNotificationService implements ObserverChangeWallpaper, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reposting under a fixed id replaces the existing notification instead of adding one, and the
     * alert's separate id keeps it independent of the wallpaper notification.
     */
    private static final int WALLPAPER_NOTIFICATION_ID = 1;
    private static final int ALERT_NOTIFICATION_ID = 2;
    /**
     * Notification channel ID is required from Android 8+
     */
    private static final String DEFAULT_CHANNEL = "bralazo_default_channel";
    /**
     * The context is kept for the object's lifetime; intents, strings, styled attributes and the
     * RemoteViews package name all come from it.
     */
    private Context context;
    private NotificationManager notificationManager;

    @Inject AppPreferences appPreferences;
    /**
     * populateRemoteView and setClickActions read this field without null checks;
     * showWallpaperNotification calls them only after confirming it is non-null.
     */
    private LiveWallpaperInfo currentWallpaper;


    public BralazoNotificationService(Context context) {
        this.context = context;
        // Injection must come before the next line, which dereferences appPreferences.
        BralazoApp.get(context).getAppComponent().inject(this);
        // SharedPreferences holds its listeners weakly, so this registration lasts only while
        // something else keeps a reference to the service.
        appPreferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel(context);
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultChannel(Context context)
    {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = DEFAULT_CHANNEL;

        // The user-visible name of the channel.
        CharSequence name = "Default channel";

        // The user-visible description of the channel.
        String description = "Default channel for all notifications";

        // LOW importance posts the notifications without sound on Android 8 and later.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(id, name,        importance);

        // Configure the notification channel.
        channel.setDescription(description);

        // Creating a channel whose id already exists doesn't add a second channel, so constructing
        // the service again reuses the same one.
        notificationManager.createNotificationChannel(channel);
    }


    /**
     * Shows an ongoing notification with only the app name
     */
    private void showEmptyNotification() {
        // When the preference is off nothing is posted; an earlier notification is removed by
        // onSharedPreferenceChanged, not here.
        if (appPreferences.isNotificationsEnabled()) {
            Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), DEFAULT_CHANNEL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setOngoing(true)
                    .build();

            // The wallpaper notification id is used, so this placeholder replaces any wallpaper
            // notification already shown.
            notificationManager.notify(WALLPAPER_NOTIFICATION_ID, notification);
        }
    }


    /**
     * Unlike the wallpaper notification, the alert doesn't check the notifications preference; the
     * receiver's check action gates it on the alert preference instead.
     */
    public void showAlertNotification(Class activityToOpen) {

        Intent alertIntent = new Intent(context, activityToOpen);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT reuses a matching pending intent for the same
        // activity and refreshes its extras.
        PendingIntent alertPendingIntent = PendingIntent.getActivity(context, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The alert is not ongoing, so the user can swipe it away, and auto-cancel removes it once
        // tapped.
        Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), DEFAULT_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_attention))
                .setTicker(context.getString(R.string.notification_attention))
                .setContentIntent(alertPendingIntent)
                .setAutoCancel(true)
                .build();

        notificationManager.notify(ALERT_NOTIFICATION_ID, notification);
    }

    /**
     * Shows notification with current wallpaper author's name and wallpaper title
     */
    public void showWallpaperNotification(LiveWallpaperInfo item) {
        try {
            // currentWallpaper always ends up equal to the argument; a null item leads to the
            // notification that shows only the app name.
            if (item == null)
                currentWallpaper = null;
            else
                currentWallpaper = item;

            if (currentWallpaper == null) {
                showEmptyNotification();
            } else {
                if (appPreferences.isNotificationsEnabled()) {
                    // The collapsed notification shows the title and creator name, while the
                    // expanded view is the custom layout built from currentWallpaper.
                    Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), DEFAULT_CHANNEL)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setCustomBigContentView(populateRemoteView())
                            .setContentTitle(currentWallpaper.getTitle())
                            .setContentText(currentWallpaper.getCreator_name())
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setOngoing(true)
                            .build();


                    notificationManager.notify(WALLPAPER_NOTIFICATION_ID, notification);
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while building or posting is printed and swallowed, which
            // leaves the previous notification in place.
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the wallpaper notification.
     */
    private void removeNotification() {
        // Only the wallpaper notification is cancelled; an alert stays visible.
        notificationManager.cancel(WALLPAPER_NOTIFICATION_ID);
    }

    /**
     * Generates remoteView from the layout file.
     */
    private RemoteViews populateRemoteView() {

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.view_notification);

        // get color of title text view
        TypedArray a;
        int titleColor;
        // The platform's notification title text color is read so the custom layout matches the
        // system theme: the status bar style before Lollipop, the Material notification style from
        // API 21.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            a = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent_Title, new int[]{android.R.attr.textColor});
        } else {
            a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title, new int[]{android.R.attr.textColor});
        }

        // Black is the fallback when the style defines no text color, and the TypedArray is
        // recycled as soon as the value is read.
        titleColor = a.getColor(0, Color.BLACK);
        a.recycle();
        notificationView.setTextColor(R.id.notification_title, titleColor);
        notificationView.setTextColor(R.id.notification_author_name, titleColor);
        // RemoteViews calls setColorFilter(int) by name on each button's view, tinting every icon
        // with the title color.
        notificationView.setInt(R.id.notification_button_sound, "setColorFilter", titleColor);
        notificationView.setInt(R.id.notification_button_internet, "setColorFilter", titleColor);
        notificationView.setInt(R.id.notification_button_share, "setColorFilter", titleColor);
        notificationView.setInt(R.id.notification_button_next, "setColorFilter", titleColor);
        notificationView.setInt(R.id.notification_button_prev, "setColorFilter", titleColor);

        if (currentWallpaper.getCopyRightOwnerName() != null && !currentWallpaper.getCopyRightOwnerName().isEmpty())
            notificationView.setTextViewText(R.id.notification_author_name, currentWallpaper.getCopyRightOwnerName());
        else
            notificationView.setTextViewText(R.id.notification_author_name, currentWallpaper.getCreator_name());

        notificationView.setTextViewText(R.id.notification_title, currentWallpaper.getTitle());
        // The custom avatar is decoded only when the logo is flagged customized and its local file
        // exists; every other case shows the bundled round logo.
        if (currentWallpaper.isLogoCustomized() && currentWallpaper.getAvatarLocalPath() != null && !currentWallpaper.getAvatarLocalPath().isEmpty() &&
                new File(currentWallpaper.getAvatarLocalPath()).exists()) {
            notificationView.setImageViewBitmap(R.id.notification_author_image, BitmapFactory.decodeFile(currentWallpaper.getAvatarLocalPath()));
        } else {
            notificationView.setImageViewResource(R.id.notification_author_image, R.drawable.logo_round);
        }

        // The click targets also depend on currentWallpaper, so they are rebuilt with each new
        // view.
        setClickActions(notificationView);

        return notificationView;
    }

    /**
     * Configures buttons visibility depending on values in current wallpaper item and sets broadcast receivers for all buttons
     *
     * @param notificationView view of the wallpaper notification
     */
    private void setClickActions(RemoteViews notificationView) {
        Intent nextWallpaperIntent = new Intent(BralazoBroadcastReceiver.INTENT_ACTION_NEXT);
        // Each button intent names the receiver class explicitly, so it is delivered to that
        // receiver without relying on an intent filter.
        nextWallpaperIntent.setClass(context, BralazoBroadcastReceiver.class);
        // All pending intents here share request code 100, but their actions or target components
        // differ, so they stay separate. UPDATE_CURRENT replaces the extras of an existing match
        // with the current wallpaper's values.
        notificationView.setOnClickPendingIntent(R.id.notification_button_next,
                PendingIntent.getBroadcast(context, 100, nextWallpaperIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent prevWallpaperIntent = new Intent(BralazoBroadcastReceiver.INTENT_ACTION_PREV);
        prevWallpaperIntent.setClass(context, BralazoBroadcastReceiver.class);
        notificationView.setOnClickPendingIntent(R.id.notification_button_prev,
                PendingIntent.getBroadcast(context, 100, prevWallpaperIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The details screen is opened for a local item whose id and image id are both the photo
        // uuid, with "notification" passed to newIntent as its last argument.
        WallpaperItem wallpaperItem = new WallpaperItem();
        wallpaperItem.setId(currentWallpaper.getPhoto_uuid());
        wallpaperItem.setImageId(currentWallpaper.getPhoto_uuid());
        wallpaperItem.setLocal(true);
        Intent wallpaperIntent = WallpaperDetailsActivity.newIntent(context, wallpaperItem, "notification");
        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // The stack places the parent chain declared for MainActivity beneath the details screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(wallpaperIntent);
        PendingIntent wallpaperPendingIntent = stackBuilder.getPendingIntent(100, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title and the author name share one pending intent, so tapping either opens the
        // details screen.
        notificationView.setOnClickPendingIntent(R.id.notification_title, wallpaperPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.notification_author_name, wallpaperPendingIntent);

        // Tapping the avatar opens the creator's profile, with the creator uuid passed as
        // "user_id".
        Intent profileIntent = new Intent(context.getApplicationContext(), ProfileMemberActivity.class);
        profileIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        profileIntent.putExtra("user_id", currentWallpaper.getCreator_uuid());
        notificationView.setOnClickPendingIntent(R.id.notification_author_image,
                PendingIntent.getActivity(context, 100, profileIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The web button and its divider are hidden together when the link is null; any non-null
        // link, even an empty one, shows them and attaches the open-link broadcast.
        if (currentWallpaper.getWwwLink() == null) {
            notificationView.setInt(R.id.notification_button_internet, "setVisibility", View.GONE);
            notificationView.setInt(R.id.notification_button_internet_divider, "setVisibility", View.GONE);
        } else {
            notificationView.setInt(R.id.notification_button_internet, "setVisibility", View.VISIBLE);
            notificationView.setInt(R.id.notification_button_internet_divider, "setVisibility", View.VISIBLE);
            Intent wwwLinkIntent = new Intent(BralazoBroadcastReceiver.INTENT_ACTION_OPEN_LINK);
            wwwLinkIntent.setClass(context, BralazoBroadcastReceiver.class);
            wwwLinkIntent.putExtra(Intent.EXTRA_UID, currentWallpaper.getPhoto_uuid());
            wwwLinkIntent.putExtra(Intent.EXTRA_TEXT, currentWallpaper.getWwwLink());
            notificationView.setOnClickPendingIntent(R.id.notification_button_internet,
                    PendingIntent.getBroadcast(context, 100, wwwLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Audio follows the same rule: a null audio uuid hides the sound button and its divider.
        // Otherwise the broadcast carries the photo uuid for statistics and the audio uuid for
        // playback.
        if (currentWallpaper.getAudioUUID() == null) {
            notificationView.setInt(R.id.notification_button_sound, "setVisibility", View.GONE);
            notificationView.setInt(R.id.notification_button_sound_divider, "setVisibility", View.GONE);
        } else {
            notificationView.setInt(R.id.notification_button_sound, "setVisibility", View.VISIBLE);
            notificationView.setInt(R.id.notification_button_sound_divider, "setVisibility", View.VISIBLE);
            Intent playAudioIntent = new Intent(BralazoBroadcastReceiver.INTENT_ACTION_PLAY_AUDIO);
            playAudioIntent.setClass(context, BralazoBroadcastReceiver.class);
            playAudioIntent.putExtra(Intent.EXTRA_UID, currentWallpaper.getPhoto_uuid());
            playAudioIntent.putExtra(Intent.EXTRA_STREAM, currentWallpaper.getAudioUUID());
            notificationView.setOnClickPendingIntent(R.id.notification_button_sound,
                    PendingIntent.getBroadcast(context, 100, playAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // The receiver has no access to currentWallpaper, so the share broadcast carries the four
        // fields it needs to rebuild an item and render the share image.
        Intent shareIntent = new Intent(BralazoBroadcastReceiver.INTENT_ACTION_SHARE);
        shareIntent.setClass(context, BralazoBroadcastReceiver.class);
        shareIntent.putExtra(BralazoBroadcastReceiver.EXTRA_IMAGE, currentWallpaper.getPhoto_uuid());
        shareIntent.putExtra(BralazoBroadcastReceiver.EXTRA_AVATAR, currentWallpaper.getCreator_logo_uuid());
        shareIntent.putExtra(BralazoBroadcastReceiver.EXTRA_AUTHOR, currentWallpaper.getCreator_name());
        shareIntent.putExtra(BralazoBroadcastReceiver.EXTRA_TITLE, currentWallpaper.getTitle());
        notificationView.setOnClickPendingIntent(R.id.notification_button_share,
                PendingIntent.getBroadcast(context, 100, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    }

    /**
     * No action is taken here; the wallpaper notification is posted only from onWallpaperChanged.
     */
    @Override
    public void onFirstWallpaperAdded() {

    }

    @Override
    public void onWallpaperChanged(LiveWallpaperInfo liveWallpaperInfo) {
        // A null change is ignored, so the current notification stays; it is cleared only through
        // onLastWallpaperRemoved or the preference.
        if (liveWallpaperInfo != null) {
            Timber.i("onWallpaperChanged");
            showWallpaperNotification(liveWallpaperInfo);
        }
    }

    @Override
    public void onLastWallpaperRemoved() {
        removeNotification();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the show-notification key is acted on; turning the preference back on posts nothing
        // until the next wallpaper change.
        if (context.getString(R.string.preferences_main_show_notification).equals(key)) {
            if (!appPreferences.isNotificationsEnabled()) {
                removeNotification();
            }
        }
    }
}
