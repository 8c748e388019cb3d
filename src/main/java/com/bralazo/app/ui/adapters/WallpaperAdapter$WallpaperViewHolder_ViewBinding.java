/*
 * Connects the view fields of WallpaperAdapter.WallpaperViewHolder to the children of one inflated
 * row, and clears them later. The constructor looks up each field by id and throws if a view is
 * missing or has the wrong type; the quoted field name appears in that error message. unbind nulls
 * every field and may run only once.
 */
package com.bralazo.app.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public class WallpaperAdapter$WallpaperViewHolder_ViewBinding implements Unbinder {
  private WallpaperAdapter.WallpaperViewHolder target;

  @UiThread
  public WallpaperAdapter$WallpaperViewHolder_ViewBinding(WallpaperAdapter.WallpaperViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_title, "field 'titleView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_author, "field 'authorView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_image, "field 'imageView'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_avatar, "field 'avatarView'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_action, "field 'actionButton'", Button.class);
    target.addedView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_added, "field 'addedView'", ImageView.class);
    // The menu field is a plain View, so it is looked up without a type check.
    target.menuButton = Utils.findRequiredView(source, R.id.item_wallpaper_menu, "field 'menuButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind fail with IllegalStateException
    // rather than repeat silently.
    WallpaperAdapter.WallpaperViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.authorView = null;
    target.imageView = null;
    target.avatarView = null;
    target.actionButton = null;
    target.addedView = null;
    target.menuButton = null;
  }
}
