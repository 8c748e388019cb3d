/*
 * Bottom-anchored dialog that lists the member's collections from the stored profile and lets the
 * user pick one for a photo. A pick arrives as an OnAddPhotoToCollectionClick bus event. In
 * ADD_PHOTO mode it sends an add request and waits for OnPhotoAdded, optionally setting the photo
 * as live wallpaper, while in any other mode it returns the chosen collection id at once. Results
 * go back through the ResultHandler, so callers set it, the wallpaper id and the open mode through
 * the setters before showing the dialog. Dependencies are injected in onCreateView, and bus events
 * reach the dialog only between onResume and onPause.
 */
package com.bralazo.app.ui.collectionChooser;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.LiveWallpaperService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnPhotoAdded;
import com.bralazo.app.services.BralazoWallpaperManager;
import com.bralazo.app.ui.adapters.CollectionNameAdapter;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.ResultHandler;
import com.bralazo.app.ui.events.OnAddPhotoToCollectionClick;
import com.bralazo.app.ui.events.OnCreateNewCollectionClick;
import com.bralazo.app.utils.MessageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class CollectionChooserDialog extends DialogFragment {

    @Inject
    PhotoService photoService;

    @Inject
    UserService userService;

    @Inject
    Bus eventBus;

    @Inject
    AppPreferences appPreferences;

    @Inject
    LiveWallpaperService liveWallpaperService;
    @Inject
    BralazoWallpaperManager wallpaperManager;

    private String wallpaperId;
    private LoadingIndicator loadingIndicator;
    private CheckBox cbSetAsWallpaper;
    /**
     * Stays 0 when setOpenMode is never called, and 0 equals CollectionChooserOpenMode.ADD_PHOTO.
     */
    private int openMode;
    /**
     * Receives the wallpaper id after an add, or the chosen collection id in selection mode;
     * unlike listener it is used without a null check.
     */
    private ResultHandler resultHandler;
    private Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android accepts requestFeature only before a window's content is set, so it happens
        // here, before DialogFragment installs the view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationSlideFromBottom;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collection_chooser, null, false);

        // The injected services, preferences and bus are null until this runs, so they are usable
        // only from here on.
        BralazoApp.get(getContext())
                .getAppComponent()
                .inject(this);

        loadingIndicator = new LoadingIndicator(getContext());

        View btnNew = view.findViewById(R.id.dialog_collection_chooser_new);
        // Posts the create event for other bus subscribers, tells the optional listener, and
        // closes the dialog without calling the ResultHandler.
        btnNew.setOnClickListener(v -> {
            eventBus.post(new OnCreateNewCollectionClick());
            if(listener!=null) listener.onCreateCollection();
            dismiss();
        });

        cbSetAsWallpaper = view.findViewById(R.id.dialog_collection_chooser_setter);
        // Collections come from the locally stored profile, not from a fresh request.
        List<MyCollection> list = appPreferences.getProfile().getCollections();
        CollectionNameAdapter adapter = new CollectionNameAdapter(getContext(), list);

        RecyclerView lstNames = view.findViewById(R.id.dialog_collection_chooser_list);
        lstNames.setLayoutManager(new LinearLayoutManager(getContext()));
        lstNames.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Subscribe
    public void onAddPhotoToCollectionClick(OnAddPhotoToCollectionClick evt) {
        // The limit check reads the stored profile. Over the limit, only an alert is shown and the
        // dialog stays open.
        if (appPreferences.getProfile().isBelowPhotoLimit()) {
            // Any open mode other than ADD_PHOTO returns the collection id immediately and closes
            // without adding anything.
            if (openMode == CollectionChooserOpenMode.ADD_PHOTO) {
                photoService.addPhotoToCollection(evt.getCollection().getId(), wallpaperId);
                loadingIndicator.show();
            } else {
                resultHandler.ok(evt.getCollection().getId());
                dismiss();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.dialog_photo_limit_message);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }
    }

    @Subscribe
    public void onPhotoAdded(OnPhotoAdded evt) {
        // Requests the member's profile again once the photo has been added.
        userService.getMyProfile();
        loadingIndicator.hide();
        MessageUtils.showPopupMessage(getContext(), R.string.message_photo_added);

        // With the box checked, the dialog closes only after the wallpaper info has arrived and
        // been applied, or its request has failed.
        if (cbSetAsWallpaper.isChecked()) {
            // set wallpaper
            liveWallpaperService
                    .getLiveWallpaperInfo(wallpaperId)
                    .subscribe(
                            wp -> {
                                wallpaperManager.showWallpaperOnDesktop(getContext(), wp);
                                userService.getMyProfile();
                                resultHandler.ok(wallpaperId);
                                dismiss();
                            },
                            throwable -> {
                                Timber.e(throwable);
                                MessageUtils.showPopupMessage(getContext(), "Failed to set wallpaper");
                                // Even when setting the wallpaper fails, the add has already
                                // succeeded, so the handler still receives the wallpaper id.
                                resultHandler.ok(wallpaperId);
                                dismiss();
                            }
                    );
        } else {
            resultHandler.ok(wallpaperId);
            dismiss();
        }
    }

    @Subscribe
    public void onError(OnError evt) {
        // Any bus error hides the indicator but leaves the dialog open, so the user can pick
        // again.
        loadingIndicator.hide();
    }

    /**
     * Stores only the photo uuid of the given wallpaper, the same field setWallpaperId fills.
     */
    @Deprecated
    public void setWallpaper(Wallpaper wallpaper) {
        this.wallpaperId = wallpaper.getPhoto_uuid();
    }

    /**
     * Returns this so calls can be chained, as in new
     * CollectionChooserDialog().setWallpaperId(id).setListener(l).
     */
    public CollectionChooserDialog setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
        return this;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Optional callback, run when the new-collection button is tapped, just before the dialog
     * dismisses.
     */
    public interface Listener{
        public void onCreateCollection();
    }

    public CollectionChooserDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
