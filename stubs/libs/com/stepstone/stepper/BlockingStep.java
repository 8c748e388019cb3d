// Replaces material-stepper's BlockingStep (3.x API): a step that moves the stepper on itself,
// through the callback, once its work for Next or Back is done.
package com.stepstone.stepper;

public interface BlockingStep extends Step {
    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}
