package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.Wallpaper;

import java.util.List;

/**
 * Holds a list of Wallpaper objects; the caller's list is kept, so its later changes show through
 * getWallpapers.
 */
public class OnWallpapersLoaded {

    private List<Wallpaper> wallpapers;

    public OnWallpapersLoaded(List<Wallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
