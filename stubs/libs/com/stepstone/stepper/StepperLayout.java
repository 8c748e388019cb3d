// Replaces material-stepper's StepperLayout (3.x API): shows one step fragment of the adapter at a
// time above a bar with Back, Next and Complete buttons. Next and Complete first verify the step
// (on failure the step and the listener get onError); Next then lets a BlockingStep move on through
// its callback, else goes to the next step; Complete calls onCompleted. Back (hidden on the first
// step) lets a BlockingStep go back through its callback, else goes back. Once a step's view is
// created, the step gets onSelected and the listener onStepSelected.
package com.stepstone.stepper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public class OnNextClickedCallback {
        public void goToNextStep() {
            showStep(position + 1);
        }
    }

    public class OnBackClickedCallback {
        public void goToPrevStep() {
            showStep(position - 1);
        }
    }

    private final FrameLayout container;
    private final Button backButton;
    private final Button nextButton;
    private final Button completeButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private int position;
    private Step currentStep;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        backButton = addButton(bar, "Back");
        bar.addView(new View(context), new LayoutParams(0, 0, 1f));
        nextButton = addButton(bar, "Next");
        completeButton = addButton(bar, "Complete");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        backButton.setOnClickListener(v -> onBack());
        nextButton.setOnClickListener(v -> onNext());
        completeButton.setOnClickListener(v -> onComplete());
    }

    private static Button addButton(LinearLayout bar, String text) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        bar.addView(button);
        return button;
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        adapter.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == currentStep) {
                    currentStep.onSelected();
                    listener.onStepSelected(position);
                }
            }
        }, false);
        showStep(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    /** Only the look: a failed complete button is dimmed, and still verifies the step when clicked. */
    public void setCompleteButtonVerificationFailed(boolean verificationFailed) {
        completeButton.setAlpha(verificationFailed ? 0.5f : 1f);
    }

    private void showStep(int newPosition) {
        position = newPosition;
        currentStep = adapter.createStep(newPosition);
        adapter.getFragmentManager().beginTransaction()
                .replace(container.getId(), (Fragment) currentStep)
                .commit();
        boolean last = position == adapter.getCount() - 1;
        backButton.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);
    }

    private boolean verified() {
        VerificationError error = currentStep.verifyStep();
        if (error != null) {
            currentStep.onError(error);
            listener.onError(error);
        }
        return error == null;
    }

    private void onNext() {
        if (!verified()) {
            return;
        }
        if (currentStep instanceof BlockingStep) {
            ((BlockingStep) currentStep).onNextClicked(new OnNextClickedCallback());
        } else {
            showStep(position + 1);
        }
    }

    private void onComplete() {
        if (verified()) {
            listener.onCompleted(completeButton);
        }
    }

    private void onBack() {
        if (currentStep instanceof BlockingStep) {
            ((BlockingStep) currentStep).onBackClicked(new OnBackClickedCallback());
        } else {
            showStep(position - 1);
        }
    }
}
