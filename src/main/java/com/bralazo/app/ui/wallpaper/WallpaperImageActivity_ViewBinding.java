/*
 * Binds the toolbar and the PhotoView image of WallpaperImageActivity by resource id, and clears
 * both fields on unbind. The one-argument constructor searches the activity window's decor view,
 * so the activity's content must already be set when binding happens.
 */
package com.bralazo.app.ui.wallpaper;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class WallpaperImageActivity_ViewBinding implements Unbinder {
  private WallpaperImageActivity target;

  @UiThread
  public WallpaperImageActivity_ViewBinding(WallpaperImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperImageActivity_ViewBinding(WallpaperImageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    WallpaperImageActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
  }
}
