/*
 * Makes a horizontal or vertical linear layout whose smooth scrolls run at a fixed speed set by
 * pixel density. Each smoothScrollToPosition call builds a new scroller that takes its direction
 * from this manager and its timing from MILLISECONDS_PER_INCH.
 */
package com.bralazo.app.ui.main.members;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class MembersLinearLayoutManager extends LinearLayoutManager {
    /**
     * Time to scroll one inch of screen, whatever the screen density.
     */
    private static final float MILLISECONDS_PER_INCH = 200f;

    public MembersLinearLayoutManager(Context context) {
        super(context);
    }

    public MembersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MembersLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A fresh scroller per call. Starting it replaces any smooth scroll still running on this
        // manager.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // Returns the vector from the current scroll offset to the target scroll offset
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return MembersLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // This returns the milliseconds it takes to
            // scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: at 480 dpi, 200 / 480 ≈ 0.42 ms per pixel, so a 1000-pixel scroll takes
                // about 417 ms. A 240 dpi screen takes twice as long per pixel, which keeps the
                // speed in inches the same.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
