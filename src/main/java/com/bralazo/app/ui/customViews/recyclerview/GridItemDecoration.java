/*
 * Gives every grid item interval/2 of space on all four sides, so neighbours sit a full interval
 * apart and the outer edges get half.
 */
package com.bralazo.app.ui.customViews.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int interval;
    private boolean mNeedLeftSpacing = false;

    public GridItemDecoration(int interval) {
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        outRect.set(interval / 2, interval / 2, interval / 2, interval / 2);
    }
}
