/*
 * Grid layout manager that picks its column count from the current width on every layout pass and
 * pushes the resulting item size into the list's adapter when it is one of three known adapter
 * types; other adapters get no size.
 */
package com.bralazo.app.ui.customViews.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralazo.app.ui.adapters.CollectionAdapter;
import com.bralazo.app.ui.adapters.TopicAdapter;
import com.bralazo.app.ui.adapters.WallpaperAdapter;

@Deprecated
public class GridAutoFitLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private int interval;
    private RecyclerView recyclerView;

    public GridAutoFitLayoutManager(Context context, RecyclerView recyclerView, int columnWidth, int interval) {
        // The span count of 1 is only a start value; onLayoutChildren replaces it on each pass.
        super(context, 1);
        this.columnWidth = columnWidth;
        this.interval = interval;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int availableWidth = getWidth() - interval;
        // Integer math: for width 1080, interval 20 and column 300, spans = (1080-10)/320 = 3 and
        // item size = (1060-40)/3 = 340; with the decoration's 10 px per side, 3 × (340+20) fills
        // 1080. At least one column is kept.
        int spanCount = Math.max(1, (getWidth() - interval / 2) / (columnWidth + interval));
        setSpanCount(spanCount);

        int itemSize = (availableWidth - (spanCount - 1) * interval) / spanCount;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof TopicAdapter)
            ((TopicAdapter)adapter).setItemSize(itemSize);
        if (adapter instanceof WallpaperAdapter)
            ((WallpaperAdapter)adapter).setItemSize(itemSize);
        if (adapter instanceof CollectionAdapter)
            ((CollectionAdapter)adapter).setItemSize(itemSize);

        super.onLayoutChildren(recycler, state);
    }
}
