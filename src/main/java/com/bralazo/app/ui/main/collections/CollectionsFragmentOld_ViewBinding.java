/*
 * Connects the three bound view fields of CollectionsFragmentOld to views found by id in its
 * inflated layout, and nulls them again on unbind.
 */
package com.bralazo.app.ui.main.collections;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.recyclerview.EmptyStateRecyclerView;

public final class CollectionsFragmentOld_ViewBinding implements Unbinder {
  private CollectionsFragmentOld target;

  @UiThread
  public CollectionsFragmentOld_ViewBinding(CollectionsFragmentOld target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, fails here with the
    // quoted field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_list_list, "field 'recyclerView'", EmptyStateRecyclerView.class);
    target.topicLayout = Utils.findRequiredView(source, R.id.main_list_topic, "field 'topicLayout'");
    target.topicNameView = Utils.findRequiredViewAsType(source, R.id.main_list_topic_text, "field 'topicNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionsFragmentOld target = this.target;
    // unbind works once; a second call throws, so the owner must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topicLayout = null;
    target.topicNameView = null;
  }
}
