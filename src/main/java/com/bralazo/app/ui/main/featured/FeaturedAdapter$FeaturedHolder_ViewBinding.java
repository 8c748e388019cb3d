/*
 * Looks up each view of a wallpaper row by its id and stores it in the matching holder field, then
 * clears those fields again on unbind. Each lookup fails, naming the quoted field, if the layout
 * lacks that id. Every field except the menu button is also cast to its declared widget type.
 * unbind may run only once: it drops the holder reference first, so a second call throws
 * IllegalStateException.
 */
package com.bralazo.app.ui.main.featured;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class FeaturedAdapter$FeaturedHolder_ViewBinding implements Unbinder {
  private FeaturedAdapter.FeaturedHolder target;

  @UiThread
  public FeaturedAdapter$FeaturedHolder_ViewBinding(FeaturedAdapter.FeaturedHolder target,
      View source) {
    this.target = target;

    target.footerView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer, "field 'footerView'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_title, "field 'titleView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_author, "field 'authorView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_image, "field 'imageView'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_footer_avatar, "field 'avatarView'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_action, "field 'actionButton'", Button.class);
    target.addedView = Utils.findRequiredViewAsType(source, R.id.item_wallpaper_added, "field 'addedView'", ImageView.class);
    // The menu button is kept as a plain View, so only its presence is checked, not its type.
    target.menuButton = Utils.findRequiredView(source, R.id.item_wallpaper_menu, "field 'menuButton'");
  }

  @Override
  public void unbind() {
    FeaturedAdapter.FeaturedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerView = null;
    target.titleView = null;
    target.authorView = null;
    target.imageView = null;
    target.avatarView = null;
    target.actionButton = null;
    target.addedView = null;
    target.menuButton = null;
  }
}
