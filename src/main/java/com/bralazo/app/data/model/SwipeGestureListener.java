/*
 * Turns fling gestures into four directional swipe callbacks. A GestureDetector feeds it onDown
 * and onFling. onFling picks the dominant axis, checks distance and speed against fixed
 * thresholds, and calls one of the empty hooks that subclasses override.
 */
package com.bralazo.app.data.model;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture; without it, GestureDetector does not go on to report
        // the fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only the axis with the larger movement counts. For example, dx=150 and dy=-40 is
            // tested as horizontal, and if |velocityX| is above 100 it becomes a right swipe.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeToRight(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                    } else {
                        onSwipeToLeft(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                    }
                    result = true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeToBottom(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                } else {
                    onSwipeToTop(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                }
                result = true;
            }

        } catch (Exception exception) {
           exception.printStackTrace();
        }
        return result;
    }

    public void onSwipeToRight(float x1, float y1, float x2, float y2) {
    }

    public void onSwipeToLeft(float x1, float y1, float x2, float y2) {
    }

    public void onSwipeToTop(float x1, float y1, float x2, float y2) {
    }

    public void onSwipeToBottom(float x1, float y1, float x2, float y2) {
    }
}
