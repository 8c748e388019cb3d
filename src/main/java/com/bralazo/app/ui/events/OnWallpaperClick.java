/*
 * Event describing a clicked wallpaper: its id, optionally an image id, and optionally the
 * surrounding list and a position. The constructors set only the ids. The setters return this, so
 * the remaining fields can be chained onto a new event, and any field never set stays null.
 */
package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.Wallpaper;

import java.util.List;

public class OnWallpaperClick {
    private List<Wallpaper> dataset;
    /**
     * Position is stored as a String, not an int index, so receivers must convert it themselves.
     */
    private String position;

    private String wallpaperId;
    private String imageId;

    /**
     * Leaves imageId, dataset and position null until their setters are called.
     */
    public OnWallpaperClick(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public OnWallpaperClick(String wallpaperId, String imageId) {
        this.wallpaperId = wallpaperId;
        this.imageId = imageId;
    }

    public List<Wallpaper> getDataset() {
        return dataset;
    }

    public OnWallpaperClick setDataset(List<Wallpaper> dataset) {
        this.dataset = dataset;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public OnWallpaperClick setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public OnWallpaperClick setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
        return this;
    }

    public String getImageId() {
        return imageId;
    }

    public OnWallpaperClick setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }
}
