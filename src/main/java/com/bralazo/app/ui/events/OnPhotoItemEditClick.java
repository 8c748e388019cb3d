/*
 * Event carrying the Wallpaper whose edit control was clicked, set once and read via the getter.
 */
package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.Wallpaper;

public class OnPhotoItemEditClick {
    private Wallpaper photo;

    public OnPhotoItemEditClick(Wallpaper photo) {
        this.photo = photo;
    }

    public Wallpaper getPhoto() {
        return photo;
    }
}
