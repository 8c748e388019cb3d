/*
 * Swaps between this list and a supplied empty view depending on whether the adapter has items. An
 * observer on the current adapter rechecks the count after full changes, insertions and removals,
 * and setAdapter rechecks it once directly.
 */
package com.bralazo.app.ui.customViews.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyStateRecyclerView extends RecyclerView {

    private View mEmptyView;

    public EmptyStateRecyclerView(Context context) {
        super(context);
    }

    public EmptyStateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the view; visibilities change at the next setAdapter or adapter notification,
     * not here.
     */
    public void setEmptyView(View emptyView) {
        //The method allows us to pass in our empty view so that we can set it's visibility when necessary
        this.mEmptyView = emptyView;
    }

    /**
     * A full change and item-range insertions and removals update the empty view.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one so changes in a replaced adapter
        // no longer toggle the views.
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(mDataObserver);

        if (adapter != null)
            adapter.registerAdapterDataObserver(mDataObserver);

        super.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Nothing happens until both the empty view and an adapter are set; with zero items the
        // empty view shows and the list goes GONE, otherwise the reverse.
        if (mEmptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            this.setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

}
