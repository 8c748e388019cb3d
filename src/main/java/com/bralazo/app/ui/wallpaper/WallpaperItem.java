/*
 * Carries a wallpaper's id, image id, title and a local flag between Android components as a
 * Parcelable. fromWallpaperInfo builds an item from a Wallpaper model, and the setters return this
 * so calls can be chained. writeToParcel and the Parcel constructor must use the same field order
 * for an item to come back intact.
 */
package com.bralazo.app.ui.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralazo.app.data.model.Wallpaper;

public final class WallpaperItem implements Parcelable {

    /**
     * The Parcelable contract requires this static CREATOR to rebuild items from a Parcel.
     */
    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel source) {
            return new WallpaperItem(source);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    private String id;
    private String imageId;
    private String title;

    /**
     * Defaults to false, and fromWallpaperInfo leaves it that way.
     */
    private boolean isLocal = false;

    public WallpaperItem() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, imageId, title, then one byte.
     * Changing the order on one side only would put each value into the wrong field.
     */
    protected WallpaperItem(Parcel in) {
        this.id = in.readString();
        this.imageId = in.readString();
        this.title = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        this.isLocal = in.readByte() != 0;
    }

    public static WallpaperItem fromWallpaperInfo(Wallpaper wallpaperInfo) {
        WallpaperItem item = new WallpaperItem();
        // Both id and imageId take the photo uuid, so an item built here looks up its image by the
        // same key that identifies it.
        item.setId(wallpaperInfo.getPhoto_uuid());
        item.setImageId(wallpaperInfo.getPhoto_uuid());
        item.setTitle(wallpaperInfo.getPhoto_title());
        return item;
    }

    public String getId() {
        return id;
    }

    public WallpaperItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getImageId() {
        return imageId;
    }

    public WallpaperItem setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public WallpaperItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public WallpaperItem setLocal(boolean local) {
        isLocal = local;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0, as no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageId);
        dest.writeString(this.title);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "WallpaperItem{" +
                "id='" + id + '\'' +
                ", imageId='" + imageId + '\'' +
                ", title='" + title + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }
}
