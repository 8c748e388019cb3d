/*
 * Links FollowingFragment's annotated view fields to the inflated layout: the constructor finds
 * each id in the root view and assigns the matching field, and unbind sets them all back to null.
 * The fragment gets this object from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.bralazo.app.ui.main.following;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.following_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.following_topic_text, "field 'tvTopicName'", TextView.class);
    target.topicLayout = Utils.findRequiredView(source, R.id.following_topic, "field 'topicLayout'");
    target.layoutMembers = Utils.findRequiredViewAsType(source, R.id.following_members_layout, "field 'layoutMembers'", AppBarLayout.class);
    target.placeholder = Utils.findRequiredView(source, R.id.following_placeholder, "field 'placeholder'");
    target.recyclerViewCollections = Utils.findRequiredViewAsType(source, R.id.following_collections, "field 'recyclerViewCollections'", RecyclerView.class);
    target.recyclerViewMembers = Utils.findRequiredViewAsType(source, R.id.following_members_list, "field 'recyclerViewMembers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // A second unbind throws, and target is cleared before the fields so the same binding cannot
    // be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tvTopicName = null;
    target.topicLayout = null;
    target.layoutMembers = null;
    target.placeholder = null;
    target.recyclerViewCollections = null;
    target.recyclerViewMembers = null;
  }
}
