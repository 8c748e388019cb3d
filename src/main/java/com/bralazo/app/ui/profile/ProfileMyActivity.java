/*
 * Lets the signed-in user edit their own profile. It fills the fields from the profile cached in
 * appPreferences. The avatar can be picked with the camera (request code 1) or the gallery
 * (request code 2), each after a runtime permission check. The picked image is compressed into the
 * images directory, and its path is kept in currentPhotoPath until upload. Save sends the trimmed
 * field values to userService and shows the loading indicator. The OnMyProfileLoaded event then
 * either uploads the pending avatar or closes the screen, and OnError only hides the indicator;
 * bus events reach this screen only between onResume and onPause.
 */
package com.bralazo.app.ui.profile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MyProfile;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMyProfileLoaded;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.social.FacebookProvider;
import com.bralazo.app.ui.social.LoginCallback;
import com.bralazo.app.utils.CompressorUtils;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.MiscUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class ProfileMyActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    /**
     * Name of the file the camera app writes into, created in the images directory by
     * takeProfilePicture.
     */
    private static final String AVATAR_FILE_NAME = "avatar.jpg";
    /**
     * Bundle key under which currentPhotoPath survives recreation of the activity.
     */
    private static final String STATE_PHOTO_PATH = "state_photo_path";
    private LoadingIndicator loadingIndicator;
    private EditText etFullName, etCodeword, etTags, etDescription;
    /**
     * These fields show a fixed prefix, set in onCreate. On save, a value equal to the bare prefix
     * is sent as null.
     */
    private com.bachors.prefixinput.EditText facebookField;
    private SimpleDraweeView ivAvatar;
    private MyProfile profile;
    /**
     * This is the local file of an avatar picked but not yet uploaded. It is null when none is
     * pending. It is kept in the saved state, as the activity may be recreated while the camera
     * app writes to it.
     */
    private String currentPhotoPath;
    private FacebookProvider facebookProvider;
    private com.bachors.prefixinput.EditText instagramField;

    /**
     * Holds the permission-request subscriptions so onDestroy can clear them and no grant callback
     * runs on a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_my);
        loadingIndicator = new LoadingIndicator(this);
        // The profile is read from local preferences, not fetched, and must be set before the
        // fields are filled from it further down.
        profile = appPreferences.getProfile();
        facebookProvider = new FacebookProvider(this);
        // Restores a pending avatar path, so a camera result that arrives after recreation still
        // knows which file was written.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }

        findViewById(R.id.profile_toolbar_back).setOnClickListener(this);
        ivAvatar = findViewById(R.id.profile_avatar);
        TextView followers = findViewById(R.id.profile_followers);
        TextView rating = findViewById(R.id.profile_rating);
        TextView nameInTitle = findViewById(R.id.profile_name);
        etFullName = findViewById(R.id.profile_fullname_name);
        etCodeword = findViewById(R.id.profile_codeword);
        etTags = findViewById(R.id.profile_tags);
        etDescription = findViewById(R.id.profile_description);
        Button btnSave = findViewById(R.id.profile_save);
        facebookField = ((com.bachors.prefixinput.EditText) findViewById(R.id.profile_facebook));
        facebookField.setPrefix("facebook.com/");
        instagramField = ((com.bachors.prefixinput.EditText) findViewById(R.id.profile_instagram));
        instagramField.setPrefix("instagram.com/");
        final ImageButton ibCamera = findViewById(R.id.profile_camera);
        final ImageButton ibGallery = findViewById(R.id.profile_gallery);
        ImageButton ibCodewordHint = findViewById(R.id.profile_codeword_hint);
        ImageButton ibTagsHint = findViewById(R.id.profile_tags_hint);
        ImageButton ibDescriptionHint = findViewById(R.id.profile_description_hint);
        ImageButton ibFacebookHint = findViewById(R.id.profile_facebook_hint);
        final ImageButton ibFullNameHint = findViewById(R.id.profile_fullname_hint);

        ibFacebookHint.setOnClickListener(this);
        ibCamera.setOnClickListener(this);
        ibGallery.setOnClickListener(this);
        ibCodewordHint.setOnClickListener(this);
        ibTagsHint.setOnClickListener(this);
        ibDescriptionHint.setOnClickListener(this);
        ibFullNameHint.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Hides the placeholder while the field has focus, and restores it on focus loss only if
        // the field is empty, so typed text is never covered.
        etFullName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) etFullName.setHint("");
            if (!hasFocus && etFullName.getText().toString().isEmpty())
                etFullName.setHint(getString(R.string.placeholder_full_name));
        });
        // Tints the button dark on press and light on release or cancel. Returning false leaves
        // the event unconsumed, so the click still reaches onClick.
        ibGallery.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ibGallery.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ibGallery.setColorFilter(getResources().getColor(R.color.colorPrimaryLight));
                    break;
            }
            return false;
        });
        ibCamera.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ibCamera.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ibCamera.setColorFilter(getResources().getColor(R.color.colorPrimaryLight));
                    break;
            }
            return false;
        });
        ibFullNameHint.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ibFullNameHint.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ibFullNameHint.setColorFilter(getResources().getColor(R.color.colorPrimaryLight));
                    break;
            }
            return false;
        });
        // Loads the stored avatar by its UUID at the size of the profile_my_avatar_size dimension.
        ImageUtils.setAvatarIntoView(ivAvatar,profile.getAvatarUUID(),getResources().getDimensionPixelSize(R.dimen.profile_my_avatar_size),false);
        followers.setText(getString(R.string.label_followers, profile.getFollowers()));
        rating.setText(getString(R.string.label_rating, profile.getRating()));
        nameInTitle.setText(profile.getDisplayName());
        etFullName.setText(profile.getFullName());
        etCodeword.setText(profile.getCodeword());
        etTags.setText(profile.getTagsAsString());
        etDescription.setText(profile.getDescription());

        // Skipped when there is no URL, so the field then holds only its prefix and is saved as
        // null.
        if (profile.getFacebookURL() != null) {
            facebookField.setText(profile.getFacebookURL());
        }
        if (profile.getInstagramURL() != null) {
            instagramField.setText(profile.getInstagramURL());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registration in onResume, so the subscriber methods below run only while the
        // activity is resumed.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path is needed because the activity may be recreated while the camera app is
        // in front; without it the result at request code 1 would have no path.
        outState.putString(STATE_PHOTO_PATH, currentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //avatar from camera
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Shows the uncompressed capture at once. The compressed copy then replaces
                // currentPhotoPath, so the copy, not the original, is what onProfileLoaded
                // uploads.
                ImageUtils.setLocalImageIntoView(ivAvatar, currentPhotoPath);
                //Save a compressed copy of the photo in the images dir
                String newPath = FileUtils.getImagesDir(this) + (new File(currentPhotoPath)).getName();
                currentPhotoPath = CompressorUtils.compressToFile(this, currentPhotoPath,
                        newPath,
                        300,
                        100).getAbsolutePath();
            } else currentPhotoPath = null;
        }
        //avatar from gallery
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            // getPathForUri may give null. The view is still set, and the path then stays null, so
            // no avatar upload follows on save.
            currentPhotoPath = FileUtils.getPathForUri(this, imageUri);
            ImageUtils.setLocalImageIntoView(ivAvatar, currentPhotoPath);
            //Save a compressed copy of the photo in the images dir
            if (currentPhotoPath != null) {
                String newPath = FileUtils.getImagesDir(this) + (new File(currentPhotoPath)).getName();
                currentPhotoPath = CompressorUtils.compressToFile(this, currentPhotoPath,
                        newPath,
                        300,
                        100).getAbsolutePath();
            } else Timber.w("currentPhotoPath == null");
        }

        // Every result, including request codes 1 and 2, is also handed to the Facebook provider,
        // which completes its own login flow from it.
        facebookProvider.consumeResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_camera:
                // The single emitted boolean is true only when both camera and storage permissions
                // are granted. Then takeProfilePicture starts the capture.
                RxPermissions rxPermissions = new RxPermissions(this);
                disposables.add(rxPermissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                takeProfilePicture();
                            } else {
                                // On denial, a dialog that cannot be cancelled is shown and can
                                // only be closed with the OK button; nothing else happens.
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.dialog_camera_permission)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.button_ok, (d, w) -> {
                                            d.dismiss();
                                        })
                                        .show();
                            }
                        }, Timber::e));
                break;
            case R.id.profile_gallery:
                // The gallery asks for storage permission only, but on denial shows the same
                // message as the camera.
                rxPermissions = new RxPermissions(this);
                disposables.add(rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                try {
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    photoPickerIntent.setType("image/*");
                                    // Request code 2 is the one onActivityResult treats as a
                                    // gallery pick.
                                    startActivityForResult(photoPickerIntent, 2);
                                } catch (ActivityNotFoundException anfe) {
                                    Timber.e(anfe);
                                }
                            } else {
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.dialog_camera_permission)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.button_ok, (d, w) -> {
                                            d.dismiss();
                                        })
                                        .show();
                            }
                        }, Timber::e));
                break;
            case R.id.profile_save:
                // The fields hold their prefix, so an untouched field reads exactly
                // "facebook.com/" and is sent as null, while "facebook.com/abc" is sent unchanged.
                String fb = facebookField.getText().toString().trim();
                String inst = instagramField.getText().toString().trim();
                // Arguments go in the order codeword, full name, description, tags, Facebook,
                // Instagram; all are trimmed.
                userService.saveProfile(etCodeword.getText().toString().trim(),
                        etFullName.getText().toString().trim(),
                        etDescription.getText().toString().trim(),
                        etTags.getText().toString().trim(),
                        fb.equals("facebook.com/") ? null : fb,
                        inst.equals("instagram.com/") ? null : inst
                );
                // The indicator stays up until onProfileLoaded closes the screen or onError hides
                // it.
                loadingIndicator.show();
                break;

            case R.id.profile_codeword_hint:
                MessageUtils.showHintDialog(this, R.string.dialog_hint_codeword);
                break;
            case R.id.profile_tags_hint:
                MessageUtils.showHintDialog(this, R.string.dialog_hint_tags);
                break;
            case R.id.profile_description_hint:
                MessageUtils.showHintDialog(this, R.string.dialog_hint_description);
                break;
            case R.id.profile_facebook_hint:
                MessageUtils.showHintDialog(this, R.string.label_link_fb);
                break;
            case R.id.profile_facebook:
                // If already logged in to Facebook, the linking screen opens straight away;
                // otherwise login runs with this activity as callback, and onLoginSuccess opens
                // the same screen.
                if (facebookProvider.isLoggedIn()) {
                    startActivity(new Intent(this, LinkFacebookActivity.class));
                } else {
                    facebookProvider.login(this);

                }

                break;
            case R.id.profile_fullname_hint:
                // Focuses the full name field, selects all its text and opens the keyboard, so
                // typing replaces the whole name.
                etFullName.requestFocus();
                etFullName.selectAll();
                MiscUtils.showSoftwareKeyboard(this, etFullName);
                break;
            case R.id.profile_toolbar_back:
                supportFinishAfterTransition();
                break;
        }
    }

    /**
     * Starts a capture only when a camera app exists and the output file could be created;
     * otherwise it does nothing. currentPhotoPath is set to the new file before the capture, or to
     * null if file creation failed.
     */
    private void takeProfilePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            currentPhotoPath = FileUtils.createFileInImageDir(this, AVATAR_FILE_NAME);

            // Continue only if the File was successfully created
            if (currentPhotoPath != null) {
                Uri photoURI = FileUtils.getUriForFile(this, currentPhotoPath);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // Read and write URI permission is granted to every activity that matches the
                // intent, because which camera app the user will pick is not known beforehand.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Request code 1 is the one onActivityResult treats as a camera capture.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    @Subscribe
    public void onProfileLoaded(OnMyProfileLoaded data) {
        // With no pending avatar, the save is complete: hide the indicator and close. Otherwise,
        // start the avatar upload and clear the path. If another OnMyProfileLoaded then arrives,
        // it takes the first branch and closes the screen.
        if (currentPhotoPath == null) {
            loadingIndicator.hide();
            finish();
        } else {
            userService.uploadAvatar(currentPhotoPath);
            currentPhotoPath = null;
        }
    }

    @Subscribe
    public void onError(OnError data) {
        // Only the indicator is hidden, so the user stays on the screen and can save again. A path
        // already cleared before an upload is not restored.
        loadingIndicator.hide();
    }

    @Override
    public void onLoginSuccess() {
        // A successful Facebook login leads to the linking screen, the same one a click shows when
        // already logged in.
        startActivity(new Intent(this, LinkFacebookActivity.class));
    }

    @Override
    public void onLoginFailure() {

    }
}
