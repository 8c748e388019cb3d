/*
 * Assigns FeaturedFragment's five bound view fields, including the view animator, from views found
 * by id under the given root, and sets each back to null on unbind. ButterKnife's findRequired
 * helpers throw when a view is missing or has the wrong type.
 */
package com.bralazo.app.ui.main.featured;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.customViews.BetterViewAnimator;

public final class FeaturedFragment_ViewBinding implements Unbinder {
    private FeaturedFragment target;

    @UiThread
    public FeaturedFragment_ViewBinding(FeaturedFragment target, View source) {
        this.target = target;

        // These ids must exist in the inflated fragment layout, or constructing this binding
        // fails.
        target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.topicNameView = Utils.findRequiredViewAsType(source, R.id.main_list_topic_text, "field 'topicNameView'", TextView.class);
        target.topicLayout = Utils.findRequiredView(source, R.id.main_list_topic, "field 'topicLayout'");
    }

    @Override
    public void unbind() {
        FeaturedFragment target = this.target;
        // Each binding can be unbound only once; a second call finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewAnimator = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.topicNameView = null;
        target.topicLayout = null;
    }
}
