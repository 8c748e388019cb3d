/*
 * Binds the views of a wallpaper details screen to the fields of a WallpaperDetailsFragment, and
 * makes the add-to-collection button call the fragment's addToCollection. The constructor looks up
 * each view by resource id inside the given source view. Utils fails at once if a required view is
 * missing or, for typed lookups, has the wrong class. The constructor also keeps the button so its
 * listener can be removed later. After unbind every bound field on the fragment is null, and a
 * second unbind throws.
 */
package com.bralazo.app.ui.wallpaper;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.AspectLockedImageView;
import com.google.android.flexbox.FlexboxLayout;

public final class WallpaperDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private WallpaperDetailsFragment target;

  /**
   * Held only so unbind can detach the click listener that the constructor installs on the button.
   */
  private View addToCollectionView;

  @UiThread
  public WallpaperDetailsFragment_ViewBinding(final WallpaperDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView without the AsType variant accepts any View subclass; the same holds for
    // contentView, imageForegroundView, zoomOutView, the author social views and
    // openCollectionView.
    target.titleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressBar'", ProgressBar.class);
    // The button is looked up once as a plain View and then cast, so one reference serves both the
    // fab field and the click listener; the description string names both uses so a lookup failure
    // reports either.
    view = Utils.findRequiredView(source, R.id.fab_add_to_collection, "field 'fab' and method 'addToCollection'");
    target.fab = Utils.castView(view, R.id.fab_add_to_collection, "field 'fab'", FloatingActionButton.class);
    addToCollectionView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive while an earlier click is
    // still pending, so a burst of taps does not call addToCollection several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCollection();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.wallpaper_image, "field 'imageView'", AspectLockedImageView.class);
    target.imageForegroundView = Utils.findRequiredView(source, R.id.wallpaper_image_foreground, "field 'imageForegroundView'");
    target.zoomOutView = Utils.findRequiredView(source, R.id.wallpaper_image_zoom_out, "field 'zoomOutView'");
    target.authorContainerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_container, "field 'authorContainerView'", ViewGroup.class);
    target.authorAvatarView = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_avatar, "field 'authorAvatarView'", ImageView.class);
    target.authorNameView = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_name, "field 'authorNameView'", TextView.class);
    target.authorFacebookView = Utils.findRequiredView(source, R.id.wallpaper_author_facebook, "field 'authorFacebookView'");
    target.authorInstagramView = Utils.findRequiredView(source, R.id.wallpaper_author_instagram, "field 'authorInstagramView'");
    target.copyrightOwnerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_copyright_owner, "field 'copyrightOwnerView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.wallpaper_name, "field 'nameView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.wallpaper_description, "field 'descriptionView'", TextView.class);
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.wallpaper_tags, "field 'tagsView'", FlexboxLayout.class);
    target.attachesView = Utils.findRequiredViewAsType(source, R.id.wallpaper_attaches, "field 'attachesView'", TextView.class);
    target.likesView = Utils.findRequiredViewAsType(source, R.id.wallpaper_likes, "field 'likesView'", TextView.class);
    target.impressionsView = Utils.findRequiredViewAsType(source, R.id.wallpaper_impressions, "field 'impressionsView'", TextView.class);
    target.learnMoreView = Utils.findRequiredViewAsType(source, R.id.wallpaper_learn_more, "field 'learnMoreView'", Button.class);
    target.openCollectionView = Utils.findRequiredView(source, R.id.wallpaper_open_collection, "field 'openCollectionView'");
  }

  @Override
  public void unbind() {
    WallpaperDetailsFragment target = this.target;
    // A bound instance may be unbound only once; the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the instance counts as unbound even
    // if a later step throws.
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.titleContainer = null;
    target.contentView = null;
    target.progressBar = null;
    target.fab = null;
    target.imageView = null;
    target.imageForegroundView = null;
    target.zoomOutView = null;
    target.authorContainerView = null;
    target.authorAvatarView = null;
    target.authorNameView = null;
    target.authorFacebookView = null;
    target.authorInstagramView = null;
    target.copyrightOwnerView = null;
    target.nameView = null;
    target.descriptionView = null;
    target.tagsView = null;
    target.attachesView = null;
    target.likesView = null;
    target.impressionsView = null;
    target.learnMoreView = null;
    target.openCollectionView = null;

    // The anonymous listener captured the fragment, so removing it stops the button from keeping
    // the fragment reachable after unbind.
    addToCollectionView.setOnClickListener(null);
    addToCollectionView = null;
  }
}
