/*
 * Runs a four-step photo flow inside a StepperLayout: three crop steps, then a details step. Every
 * step gets the image path from this fragment's arguments, and the last step also gets the
 * collection id. The stepper calls back into this fragment. It retitles the host PhotoActivity's
 * toolbar for each step and, on completion, posts OnPhotoCreateClick on the event bus for a
 * subscriber to handle. Back presses are intercepted to confirm discarding, and confirming
 * finishes the whole activity. Callers must supply arguments holding KEY_PATH and
 * KEY_COLLECTION_ID, and the host must be a PhotoActivity.
 */
package com.bralazo.app.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.customViews.OnBackPressedListener;
import com.bralazo.app.ui.events.OnPhotoCreateClick;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class PhotoNewFragment extends BaseFragment
        implements OnBackPressedListener, StepperLayout.StepperListener {
    /**
     * Argument keys, also reused by the adapter below when it builds each step's own arguments
     * Bundle.
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_COLLECTION_ID = "collection_id";

    long collectionId;
    private Activity activity;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_crop, null, false);

        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle; a missing collection id falls back to Bundle's default of 0.
        String path = getArguments().getString(KEY_PATH);
        collectionId = getArguments().getLong(KEY_COLLECTION_ID);
        StepperLayout stepperLayout = view.findViewById(R.id.crop_layout);

        // The child fragment manager is passed because the step fragments live inside this
        // fragment rather than directly in the activity.
        stepperLayout.setAdapter(new MyStepperAdapter(getChildFragmentManager(), getContext(), path, collectionId));
        stepperLayout.setListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for onStepSelected, which retitles the toolbar; before attach it is null, and the
        // null checks there skip the retitle in that case.
        activity = getActivity();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Returning true marks the back press as consumed; only the Discard button finishes the
     * activity, while Keep just dismisses the dialog and leaves the flow where it was.
     */
    @Override public boolean onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_discard_title);
        builder.setMessage(R.string.dialog_discard_message);
        builder.setPositiveButton(R.string.button_discard, (dialog, which) -> {
            getActivity()
                    .finish();
        });
        builder.setNegativeButton(R.string.button_keep, null);
        builder.show();
        return true;
    }

    @Override
    public void onCompleted(View completeButton) {
        // The completion button itself travels in the event so the subscriber can use it; this
        // fragment does nothing else on completion.
        eventBus.post(new OnPhotoCreateClick(completeButton));
    }

    /**
     * Positions 0 to 2 are the crop steps built by createStep and 3 is the details step, so the
     * titles follow that order, e.g. position 1 shows toolbar_crop_3_4; any other position leaves
     * the title unchanged.
     */
    @Override public void onStepSelected(int newStepPosition) {
        switch (newStepPosition) {
            case 0:
                if (activity != null) {
                    ( (PhotoActivity) activity ).setToolbarTitle(R.string.toolbar_crop_9_16);
                }
                break;
            case 1:
                if (activity != null) {
                    ( (PhotoActivity) activity ).setToolbarTitle(R.string.toolbar_crop_3_4);
                }
                break;
            case 2:
                if (activity != null) {
                    ( (PhotoActivity) activity ).setToolbarTitle(R.string.toolbar_crop_2_3);
                }
                break;
            case 3:
                if (activity != null) {
                    ( (PhotoActivity) activity ).setToolbarTitle(R.string.toolbar_photo_add);
                }

                break;
        }
    }

    @Override public void onError(VerificationError verificationError) {

    }

    @Override public void onReturn() {

    }

    /**
     * Builds each step on demand from its position, using the path and collection id copied in
     * from onCreateView.
     */
    private static class MyStepperAdapter extends AbstractFragmentStepAdapter {
        private long collectionId;
        private String path;

        MyStepperAdapter(FragmentManager fm, Context context, String path, long collectionId) {
            super(fm, context);
            this.path = path;
            this.collectionId = collectionId;
        }

        @Override
        public Step createStep(@IntRange(from = 0L) int position) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                    PhotoCropStepFragment cropStepFragment = new PhotoCropStepFragment();
                    Bundle b = new Bundle();
                    b.putString(PhotoNewFragment.KEY_PATH, path);
                    // The "step" int tells a crop fragment which of the three crop positions it
                    // occupies, e.g. the second crop step receives step=1.
                    b.putInt("step", position);
                    cropStepFragment.setArguments(b);
                    return cropStepFragment;
                case 3:
                    PhotoDetailsFragment photoDetailsFragment = new PhotoDetailsFragment();
                    Bundle args = new Bundle();
                    args.putString(PhotoNewFragment.KEY_PATH, path);
                    args.putLong(PhotoNewFragment.KEY_COLLECTION_ID, collectionId);
                    photoDetailsFragment.setArguments(args);
                    return photoDetailsFragment;
            }
            // Positions outside 0 to 3 yield null; getCount of 4 keeps the stepper inside that
            // range.
            return null;
        }

        @Override public int getCount() {
            return 4;
        }
    }
}
