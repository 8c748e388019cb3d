/*
 * Attaches the grid and the progress bar from the collections step layout to
 * StartupCollectionsFragment, and detaches them again when unbound.
 */
package com.bralazo.app.ui.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public class StartupCollectionsFragment_ViewBinding implements Unbinder {
  private StartupCollectionsFragment target;

  @UiThread
  public StartupCollectionsFragment_ViewBinding(StartupCollectionsFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the layout or the view is not of the given
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupCollectionsFragment target = this.target;
    // A second unbind throws; otherwise both view fields are nulled after the target reference is
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
