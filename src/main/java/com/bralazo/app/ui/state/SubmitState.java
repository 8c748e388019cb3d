/*
 * Immutable status of a submit action, built only through the four factories, each setting at most
 * one of inProgress, success or a non-null errorMessage.
 */
package com.bralazo.app.ui.state;

public final class SubmitState {

    final boolean inProgress;
    final boolean success;
    final String errorMessage;

    private SubmitState(boolean inProgress, boolean success, String errorMessage) {
        this.inProgress = inProgress;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static SubmitState idle() {
        return new SubmitState(false, false, null);
    }

    public static SubmitState inProgress() {
        return new SubmitState(true, false, null);
    }

    public static SubmitState success() {
        return new SubmitState(false, true, null);
    }

    /**
     * Passing null gives a state whose fields match idle().
     */
    public static SubmitState failure(String errorMessage) {
        return new SubmitState(false, false, errorMessage);
    }
}
