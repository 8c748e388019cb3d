/*
 * Attaches the five views of one collection grid cell to a StartupCollectionViewHolder, and
 * detaches them again when unbound.
 */
package com.bralazo.app.ui.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public class StartupCollectionAdapter$StartupCollectionViewHolder_ViewBinding implements Unbinder {
  private StartupCollectionAdapter.StartupCollectionViewHolder target;

  @UiThread
  public StartupCollectionAdapter$StartupCollectionViewHolder_ViewBinding(StartupCollectionAdapter.StartupCollectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout, and the quoted field name
    // appears in the error message. The typed lookups also cast the view to the given class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.collection_name, "field 'nameView'", TextView.class);
    target.nameGradientView = Utils.findRequiredView(source, R.id.collection_name_gradient, "field 'nameGradientView'");
    target.checkView = Utils.findRequiredView(source, R.id.collection_check, "field 'checkView'");
    target.checkShadowView = Utils.findRequiredView(source, R.id.collection_check_shadow, "field 'checkShadowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupCollectionAdapter.StartupCollectionViewHolder target = this.target;
    // A second unbind fails loudly. Otherwise the target is dropped first, and then every view
    // field is nulled so the holder no longer references the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;
    target.nameGradientView = null;
    target.checkView = null;
    target.checkShadowView = null;
  }
}
