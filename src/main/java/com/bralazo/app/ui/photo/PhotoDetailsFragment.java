/*
 * Shows and validates a photo's metadata form, used both to edit an existing photo and as the
 * stepper's last step when creating one. In edit mode, a photo id argument triggers
 * photoService.getPhotoMetadata. The result arrives on the event bus and fills the form, and the
 * form's save button sends photoService.updatePhotoMetadata. In the stepper, the form button is
 * hidden and an OnPhotoCreateClick event starts uploadPhoto. It sends the original image, a
 * thumbnail, the three crops and any audio, and reports byte progress through the UploadCallbacks
 * methods. Both flows validate through allFieldsIsOk, which copies the fields into the shared
 * photoMetadata, and both finish the activity on success, while OnError restores the buttons and
 * hides the indicators.
 */
package com.bralazo.app.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.PhotoMetadata;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnPhotoMetadataLoaded;
import com.bralazo.app.data.service.events.OnPhotoUpdated;
import com.bralazo.app.data.service.events.OnPhotoUploaded;
import com.bralazo.app.data.service.tools.ProgressRequestBody;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.events.OnPhotoCreateClick;
import com.bralazo.app.utils.CompressorUtils;
import com.bralazo.app.utils.ConnectionUtils;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.SimpleTextWatcher;
import com.squareup.otto.Subscribe;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import timber.log.Timber;

public class PhotoDetailsFragment extends BaseFragment implements View.OnClickListener, BlockingStep, ProgressRequestBody.UploadCallbacks {

    public static final String KEY_ORIGINAL_PATH = "path";
    public static final String KEY_COLLECTION_ID = "collection_id";
    public static final String KEY_PHOTO_ID = "photo_ID";

    private Button btnSave;
    private EditText etName, etDescription, etCopyright, etTags;
    private TextView tvDescriptionLength;
    private SwitchCompat switchDownload, switchContributions;

    /**
     * This starts empty for a new photo and is replaced by the loaded metadata when editing. The
     * link and button dialogs write into it at once, while allFieldsIsOk copies the form fields in
     * only when they pass.
     */
    private PhotoMetadata photoMetadata = new PhotoMetadata();

    private String photoId;

    private LoadingIndicator loadingIndicator;
    private LoadingIndicator progressIndicator;
    /**
     * The listener is kept so onPhotoMetadataLoaded can detach and reattach it around setting the
     * loaded value.
     */
    private CompoundButton.OnCheckedChangeListener switchContributionsListener;

    /**
     * This is the stepper's save button, known only after OnPhotoCreateClick. It stays null when
     * the fragment is used for editing on its own.
     */
    private View btnSaveSteppers;
    /**
     * This is the chosen audio file, or null for none. onActivityResult sets it only for files
     * within the size limit.
     */
    private Uri audioUri;

    /**
     * This is the text view inside the audio dialog. It is null until that dialog is first opened.
     */
    private TextView tvAudio;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_details, container, false);
        loadingIndicator = new LoadingIndicator(getContext());
        // The second indicator receives the byte progress of the upload. The first covers loading
        // and saving metadata.
        progressIndicator = new LoadingIndicator(getContext(), true);

        etName = view.findViewById(R.id.photo_edit_name);
        etDescription = view.findViewById(R.id.photo_edit_description);
        tvDescriptionLength = view.findViewById(R.id.photo_edit_description_length);
        etCopyright = view.findViewById(R.id.photo_edit_copyright);
        etTags = view.findViewById(R.id.photo_edit_tags);
        switchDownload = view.findViewById(R.id.photo_edit_downloads);
        switchContributions = view.findViewById(R.id.photo_edit_contributions);
        ImageButton btnCopyrightHint = view.findViewById(R.id.photo_edit_copyright_hint);
        btnSave = view.findViewById(R.id.photo_edit_save);
        View btnAudio = view.findViewById(R.id.photo_edit_buttons_audio);
        View btnWebsite = view.findViewById(R.id.photo_edit_buttons_website);
        View btnCallToAction = view.findViewById(R.id.photo_edit_buttons_button);

        etDescription.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This counts the trimmed text, the same length allFieldsIsOk checks against 50 to
                // 5000, so "  abc " shows 3.
                String text = etDescription.getText().toString().trim();

                int len = text.length();

                tvDescriptionLength.setText(String.valueOf(len));
            }
        });

        // The website link is offered only on plans that allow it. The call-to-action button is
        // always shown and checks the plan when clicked.
        if (appPreferences.getProfile().getPaymentPlan().isLinkWebsite()) {
            btnWebsite.setVisibility(View.VISIBLE);
        } else {
            btnWebsite.setVisibility(View.GONE);
        }

        btnCallToAction.setVisibility(View.VISIBLE);

        btnAudio.setOnClickListener(this);
        btnWebsite.setOnClickListener(this);
        btnCallToAction.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCopyrightHint.setOnClickListener(this);
        // Turning contributions on asks for confirmation. Enable keeps the switch on, and No turns
        // it back off, which calls this listener with false and does nothing more.
        switchContributionsListener = (compoundButton, isChecked) -> {
            if (isChecked) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.dialog_hint_contribution_title);
                builder.setMessage(R.string.dialog_hint_contribution_message);

                builder.setPositiveButton(R.string.button_enable, null);
                builder.setNegativeButton(R.string.button_no, (dialogInterface, i) -> switchContributions.setChecked(false));

                builder.setCancelable(false);

                // The message view exists only after show, so the next line can make links in the
                // message clickable.
                AlertDialog dialog = builder.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());


            }
        };

        switchContributions.setOnCheckedChangeListener(switchContributionsListener);

        photoId = getArguments().getString(KEY_PHOTO_ID);

        // With a photo id the fragment edits an existing photo. The metadata result arrives as
        // OnPhotoMetadataLoaded or OnError, and both handlers hide this indicator.
        if (photoId != null) {
            photoService.getPhotoMetadata(photoId);
            loadingIndicator.show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events are received only between onResume and onPause, so a result posted while
        // paused does not reach this fragment.
        eventBus.register(this);

        ((PhotoActivity) getActivity()).setToolbarTitle(R.string.toolbar_photo_edit);

    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the audio pick started from the audio dialog.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = FileUtils.getPathForUri(getContext(), uri);

            if (path == null) {
                showToast("Failed to add audio file");
                return;
            }

            File file = new File(path);

            // 500 * 1024 is 512000 bytes. A 600 KB file (614400 bytes) is rejected and clears any
            // earlier choice, while a 400 KB file is kept.
            if (file.length() > 500 * 1024) {//500kb
                audioUri = null;

                // tvAudio belongs to the audio dialog and is null if that dialog was never opened.
                if (tvAudio != null) {
                    tvAudio.setError(getString(R.string.dialog_audio_size));
                    tvAudio.setText(getString(R.string.dialog_audio_size));
                }

            } else {
                audioUri = data.getData();

                if (tvAudio != null) {
                    tvAudio.setError(null);
                    tvAudio.setText(audioUri.getLastPathSegment());
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_edit_buttons_audio:
                AlertDialog.Builder builderAudio = new AlertDialog.Builder(getActivity());
                builderAudio.setTitle(R.string.label_photo_add_audio);

                View audioView = getLayoutInflater().inflate(R.layout.dialog_add_audio, null, false);

                Button btnAddAudio = audioView.findViewById(R.id.dialog_add_audio_button);
                // tvAudio is rebound each time the dialog opens, so onActivityResult updates the
                // dialog currently on screen.
                tvAudio = audioView.findViewById(R.id.dialog_add_audio_text);

                // The add button shares this click handler and is handled by the
                // dialog_add_audio_button case.
                btnAddAudio.setOnClickListener(this);

                if (audioUri != null) {
                    tvAudio.setText(audioUri.getLastPathSegment());
                }

                builderAudio.setView(audioView);

                builderAudio.setPositiveButton(R.string.button_ok, null);
                // OK keeps the current choice, and Delete drops it.
                builderAudio.setNegativeButton(R.string.button_delete, (dialogInterface, i) -> audioUri = null);

                builderAudio.show();
                break;
            case R.id.dialog_add_audio_button:
                // The picker is started from the fragment with code 3, so the result comes back to
                // this fragment's onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                intent.setType("audio/*");
                startActivityForResult(intent, 3);
                break;
            case R.id.photo_edit_buttons_button:
                if (appPreferences.getProfile().getPaymentPlan().isCallToAction()) {

                    AlertDialog.Builder builderCall = new AlertDialog.Builder(getContext());
                    builderCall.setTitle(R.string.label_photo_add_button);

                    View callView = getLayoutInflater().inflate(R.layout.dialog_add_button, null, false);

                    EditText edCallText = callView.findViewById(R.id.dialog_add_button_text);
                    EditText edCallLink = callView.findViewById(R.id.dialog_add_button_link);

                    // The fields are prefilled from the current metadata and written back only on
                    // OK, so Cancel leaves photoMetadata unchanged.
                    edCallText.setText(photoMetadata.getCustomButtonText());
                    edCallLink.setText(photoMetadata.getCustomButtonWWWLink());

                    builderCall.setView(callView);

                    builderCall.setPositiveButton(R.string.button_ok, (dialogInterface, i) -> {
                        photoMetadata.setCustomButtonText(edCallText.getText().toString().trim());
                        photoMetadata.setCustomButtonWWWLink(edCallLink.getText().toString().trim());
                    });

                    builderCall.setNegativeButton(R.string.button_cancel, null);
                    builderCall.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.message_not_supported_in_current_plan);
                    builder.setMessage(R.string.message_not_supported_in_current_plan);
                    builder.setPositiveButton(R.string.button_ok, null);
                    builder.show();
                }
                break;

            case R.id.photo_edit_buttons_website:
                if (appPreferences.getProfile().getPaymentPlan().isLinkWebsite()) {

                    AlertDialog.Builder builderWeb = new AlertDialog.Builder(getContext());
                    builderWeb.setTitle(R.string.label_photo_add_website);


                    View webView = getLayoutInflater().inflate(R.layout.dialog_add_website, null, false);

                    EditText edLinkText = webView.findViewById(R.id.dialog_add_website_text);
                    // As with the button dialog, the link reaches photoMetadata only when OK is
                    // pressed.
                    edLinkText.setText(photoMetadata.getWwwLink());
                    builderWeb.setView(webView);

                    builderWeb.setPositiveButton(R.string.button_ok, (dialogInterface, i) -> {
                        photoMetadata.setWwwLink(edLinkText.getText().toString().trim());
                    });
                    builderWeb.setNegativeButton(R.string.button_cancel, null);
                    builderWeb.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.message_not_supported_in_current_plan);
                    builder.setMessage(R.string.message_not_supported_in_current_plan);
                    builder.setPositiveButton(R.string.button_ok, null);
                    builder.show();
                }
                break;
            case R.id.photo_edit_copyright_hint:
                MessageUtils.showHintDialog(getContext(), R.string.dialog_hint_copyright);
                break;
            case R.id.photo_edit_save:
                // This is the standalone edit path. Validation copies the form into photoMetadata,
                // and the update's result arrives as OnPhotoUpdated or OnError.
                if (allFieldsIsOk()) {
                    photoService.updatePhotoMetadata(photoMetadata, FileUtils.getPathForUri(getContext(), audioUri));
                    loadingIndicator.show();
                }
                break;
        }
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
        // In the stepper, saving comes from the stepper's own button through OnPhotoCreateClick,
        // so this form's button is hidden.
        btnSave.setVisibility(View.GONE);

        String origPath = getArguments().getString(KEY_ORIGINAL_PATH);

        if (origPath != null) {
            // The title defaults to the original file's base name, so "/x/images/IMG_1.jpeg"
            // becomes "IMG_1".
            String newName = origPath.substring(origPath.lastIndexOf("/") + 1, origPath.lastIndexOf("."));
            etName.setText(newName);
        }
    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        callback.goToNextStep();
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
    }

    @Subscribe
    public void onPhotoCreateClick(OnPhotoCreateClick event) {
        // The button is stored so uploadPhoto and onError can disable and re-enable it.
        btnSaveSteppers = event.getSaveButton();

        if (allFieldsIsOk()) {
            // On a mobile connection the user must confirm first. Cancel uploads nothing and
            // leaves the buttons enabled.
            if (ConnectionUtils.isConnectedMobile(getContext())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.dialog_mobile_data_title);
                builder.setMessage(R.string.dialog_mobile_data_message);
                builder.setPositiveButton(R.string.button_upload, (dialogInterface, i) -> uploadPhoto());
                builder.setNegativeButton(R.string.button_cancel, null);

                builder.show();

            } else {
                uploadPhoto();
            }
        }
    }

    @Subscribe
    public void onPhotoUploaded(OnPhotoUploaded event) {
        progressIndicator.hide();
        userService.getMyProfile();
        MessageUtils.showPopupMessage(getContext(), R.string.message_photo_added);

        userService.getMyProfile();

        // Finishing closes the whole photo screen once the upload has been reported.
        getActivity().finish();
    }

    @Subscribe
    public void onPhotoUpdated(OnPhotoUpdated event) {
        loadingIndicator.hide();
        MessageUtils.showPopupMessage(getContext(), R.string.message_photo_updated);

        getActivity().finish();
    }

    @Subscribe
    public void onPhotoMetadataLoaded(OnPhotoMetadataLoaded event) {
        loadingIndicator.hide();
        photoMetadata = event.getPhotoMetadata();

        etName.setText(photoMetadata.getTitle());
        etDescription.setText(photoMetadata.getDesc());
        switchDownload.setChecked(photoMetadata.isDownloadable());
        // The listener is detached while the loaded value is set, so a photo that already accepts
        // contributions does not raise the confirmation dialog.
        switchContributions.setOnCheckedChangeListener(null);
        switchContributions.setChecked(photoMetadata.isReceiveContribution());
        switchContributions.setOnCheckedChangeListener(switchContributionsListener);
        etCopyright.setText(photoMetadata.getCopyRightOwnerName());
        etTags.setText(photoMetadata.getTagsAsString());
    }

    @Subscribe
    public void onError(OnError event) {
        // Re-enables the buttons that uploadPhoto disables and hides its progress.
        if (btnSaveSteppers != null) {
            btnSaveSteppers.setEnabled(true);
        }

        btnSave.setEnabled(true);
        loadingIndicator.hide();
        progressIndicator.hide();
    }

    private boolean allFieldsIsOk() {
        // Old errors are cleared first, and both fields are checked before returning so both
        // messages can show at once.
        etName.setError(null);
        etDescription.setError(null);


        String name = etName.getText().toString().trim();
        String description = etDescription.getText().toString().trim();

        boolean flag = true;

        // The trimmed title must have 1 to 50 characters and the trimmed description 50 to 5000,
        // so a 49-character description fails.
        if (name.isEmpty()) {
            etName.setError(getString(R.string.error_empty));
            flag = false;
        } else if (name.length() > 50) {
            etName.setError("Title is too long");
            flag = false;
        }

        if (description.length() < 50) {
            etDescription.setError("Minimum description length is 50");
            flag = false;
        } else if (description.length() > 5000) {
            etDescription.setError("Maximum description length is 5000");
            flag = false;
        }


        // photoMetadata takes the form values only when every check passes. The link and button
        // values set by the dialogs are left as they are.
        if (flag) {
            photoMetadata.setTitle(name);
            photoMetadata.setDesc(description);
            photoMetadata.setDownloadable(switchDownload.isChecked());
            photoMetadata.setReceiveContribution(switchContributions.isChecked());
            photoMetadata.setCopyRightOwnerName(etCopyright.getText().toString().trim());
            photoMetadata.setTags(etTags.getText().toString().trim());

            return true;
        }

        return false;
    }

    private void uploadPhoto() {
        // Both save buttons are disabled to stop a second submission, and onError or the catch
        // below re-enables them.
        if (btnSaveSteppers != null) {
            btnSaveSteppers.setEnabled(false);
        }

        btnSave.setEnabled(false);


        try {
            progressIndicator.show();

            long collectionId = getArguments().getLong(KEY_COLLECTION_ID);
            String originPath = getArguments().getString(KEY_ORIGINAL_PATH);

            // These are the three crops that PhotoCropStepFragment writes as step0, step1 and
            // step2, plus a thumbnail compressed from the 2:3 crop.
            String path9_16 = FileUtils.getImagesDir(getContext()) + "step0.jpeg";
            String path3_4 = FileUtils.getImagesDir(getContext()) + "step1.jpeg";
            String path2_3 = FileUtils.getImagesDir(getContext()) + "step2.jpeg";
            String pathThumb = FileUtils.getImagesDir(getContext()) + "thumb.jpeg";

            CompressorUtils.compressToFile(getContext(),path2_3,pathThumb, 400,90);
            System.out.println("AAA ee");
            // Upload progress comes back through this fragment's UploadCallbacks methods, and the
            // outcome arrives as OnPhotoUploaded or OnError.
            photoService.uploadPhotoToCollection(collectionId, photoMetadata, FileUtils.getPathForUri(getContext(), audioUri), originPath, pathThumb, path9_16, path3_4, path2_3, this);

        } catch (IllegalArgumentException e) {
            // If anything here throws IllegalArgumentException, the buttons and progress are reset
            // as in onError and a toast reports the failure.
            Timber.e(e);
            if (btnSaveSteppers != null) {
                btnSaveSteppers.setEnabled(true);
            }

            btnSave.setEnabled(true);

            progressIndicator.hide();
            showToast("Failed to upload photo");
        }
    }

    @Override
    public void onProgressUpdate(int progress, long max) {
        // This sets the absolute position, so a report of 3 out of 10 shows 3 with a maximum of
        // 10.
        progressIndicator.setProgressMax((int) max);
        progressIndicator.setProgress(progress);
    }

    @Override
    public void addToProgress(int byteRead, long fullSize) {
        // This adds byteRead to the current position instead of replacing it, so repeated chunk
        // reports accumulate.
        progressIndicator.setProgressMax((int) fullSize);
        progressIndicator.setProgressIncrement(byteRead);
    }
}
