/*
 * Assigns FeaturedFragmentOld's four bound view fields from views found by id under the given
 * root, and sets them back to null on unbind. ButterKnife's findRequired helpers throw if a view
 * is missing or has the wrong type.
 */
package com.bralazo.app.ui.main.featured;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.recyclerview.EmptyStateRecyclerView;

public final class FeaturedFragmentOld_ViewBinding implements Unbinder {
    private FeaturedFragmentOld target;

    @UiThread
    public FeaturedFragmentOld_ViewBinding(FeaturedFragmentOld target, View source) {
        this.target = target;

        // The quoted field names appear only in the exception message raised when a lookup fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_list_list, "field 'recyclerView'", EmptyStateRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_list_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.topicNameView = Utils.findRequiredViewAsType(source, R.id.main_list_topic_text, "field 'topicNameView'", TextView.class);
        target.topicLayout = Utils.findRequiredView(source, R.id.main_list_topic, "field 'topicLayout'");
    }

    @Override
    public void unbind() {
        FeaturedFragmentOld target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.topicNameView = null;
        target.topicLayout = null;
    }
}
