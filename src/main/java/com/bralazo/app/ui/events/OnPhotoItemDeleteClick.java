/*
 * Event carrying the Wallpaper whose delete control was clicked, set once and read via the getter.
 */
package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.Wallpaper;

public class OnPhotoItemDeleteClick {
    private Wallpaper photo;

    public OnPhotoItemDeleteClick(Wallpaper photo) {
        this.photo = photo;
    }

    public Wallpaper getPhoto() {
        return photo;
    }
}
