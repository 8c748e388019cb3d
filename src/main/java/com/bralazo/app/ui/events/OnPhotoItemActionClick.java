/*
 * Event carrying the Wallpaper whose action control was clicked, set once and read via the getter.
 */
package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.Wallpaper;

public class OnPhotoItemActionClick {
    private Wallpaper photo;

    public OnPhotoItemActionClick(Wallpaper photo) {
        this.photo = photo;
    }

    public Wallpaper getPhoto() {
        return photo;
    }
}
