/*
 * Binds the activity's viewPager field to the view with id R.id.pager and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, so the layout must
 * already be set, as onCreate does before ButterKnife.bind. Unbinding can happen only once.
 */
package com.bralazo.app.ui.wallpaper;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class WallpaperDetailsActivity_ViewBinding implements Unbinder {
  private WallpaperDetailsActivity target;

  @UiThread
  public WallpaperDetailsActivity_ViewBinding(WallpaperDetailsActivity target) {
    // The decor view is the root of the search, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperDetailsActivity_ViewBinding(WallpaperDetailsActivity target, View source) {
    this.target = target;

    // If the pager view is missing or is not a ViewPager, binding throws instead of leaving the
    // field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WallpaperDetailsActivity target = this.target;
    // The target is cleared below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, viewPager is null, so onDestroy removes the page listeners before it unbinds.
    target.viewPager = null;
  }
}
