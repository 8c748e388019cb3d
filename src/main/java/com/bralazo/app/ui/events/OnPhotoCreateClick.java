/*
 * Event carrying the save button View from photo creation, so the receiver gets the view itself.
 */
package com.bralazo.app.ui.events;

import android.view.View;

public class OnPhotoCreateClick {

    private View saveButton;

    public OnPhotoCreateClick(View saveButton) {
        this.saveButton = saveButton;
    }

    public View getSaveButton() {
        return saveButton;
    }
}
