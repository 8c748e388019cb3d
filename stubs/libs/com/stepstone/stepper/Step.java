// Replaces material-stepper's Step (3.x API): a step fragment of a StepperLayout.
package com.stepstone.stepper;

public interface Step {
    /** Null when the step may be left, else why not. */
    VerificationError verifyStep();

    /** Called once the step's view is shown. */
    void onSelected();

    void onError(VerificationError error);
}
