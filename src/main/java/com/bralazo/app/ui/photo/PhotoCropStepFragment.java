/*
 * Shows the image at the path argument in a CropImageView for one stepper step and fixes the crop
 * frame's aspect ratio by the step index. When Next is pressed, the cropped bitmap is saved as
 * "step" plus the index plus ".jpeg", and then the stepper advances. Steps 0 to 2 therefore leave
 * the step0.jpeg to step2.jpeg names that PhotoDetailsFragment.uploadPhoto reads.
 */
package com.bralazo.app.ui.photo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtils;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotoCropStepFragment extends BaseFragment implements BlockingStep {

    public static final String KEY_STEP = "step";
    public static final String KEY_PATH = "path";

    private static final int MAX_CROP_SIZE = 1920;
    private static final int CROP_COMPRESSION = 90;

    private CropImageView cropImageView;
    /**
     * The step index comes from the arguments and selects both the aspect ratio and the output
     * file name.
     */
    private int step;

    private LoadingIndicator loadingIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_crop_step, container, false);
        loadingIndicator = new LoadingIndicator(getContext());

        String path = getArguments().getString(KEY_PATH);
        step = getArguments().getInt(KEY_STEP);

        cropImageView = view.findViewById(R.id.crop_image);

        cropImageView.setImageBitmap(ImageUtils.getBitmapFromFile(path));

        // Steps 0, 1 and 2 fix the crop frame at 9:16, 3:4 and 2:3. Any other index leaves the
        // view's own aspect setting.
        switch (step) {
            case 0:
               cropImageView.setAspectRatio(9,16);
                break;
            case 1:
                cropImageView.setAspectRatio(3, 4);
                break;
            case 2:
                cropImageView.setAspectRatio(2, 3);
                break;
            default:

                break;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // As a BlockingStep, the stepper waits for goToNextStep, so the crop is written before it
        // moves on. For example, step 1 writes step1.jpeg, which uploadPhoto sends as the 3:4
        // image.
        String path = FileUtils.createFileInImageDir(getContext(),"step"+step+".jpeg");
        ImageUtils.saveBitmapToFile(cropImageView.getCroppedImage(),path);
        callback.goToNextStep();
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
    }

    @Override
    public VerificationError verifyStep() {
        // Returning null lets the stepper leave this step without any checks.
        return null;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }
}
