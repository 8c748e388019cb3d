/*
 * Connects the five bound view fields of CollectionsFragment to views found by id in its layout,
 * and nulls them on unbind. The topic row ids are the same ones CollectionsFragmentOld binds, so
 * both layouts must define them.
 */
package com.bralazo.app.ui.main.collections;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.BetterViewAnimator;

public final class CollectionsFragment_ViewBinding implements Unbinder {
  private CollectionsFragment target;

  @UiThread
  public CollectionsFragment_ViewBinding(CollectionsFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must hold each id with a matching view type, or
    // binding fails with the quoted field name.
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.topicLayout = Utils.findRequiredView(source, R.id.main_list_topic, "field 'topicLayout'");
    target.topicNameView = Utils.findRequiredViewAsType(source, R.id.main_list_topic_text, "field 'topicNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.topicLayout = null;
    target.topicNameView = null;
  }
}
