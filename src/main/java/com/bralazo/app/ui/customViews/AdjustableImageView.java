/*
 * Measures an image view so that, when view-bounds adjustment is on and exactly one dimension is
 * fixed by the parent, the other dimension follows the drawable's intrinsic aspect ratio.
 * setAdjustViewBounds records the flag in a field that onMeasure reads. Every other case,
 * including a missing drawable, goes to the superclass measurement. isInScrollingContainer decides
 * whether the derived size may exceed the space offered or must be clamped to it.
 */
package com.bralazo.app.ui.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AdjustableImageView extends AppCompatImageView {

  /**
   * Copy of the flag passed to setAdjustViewBounds, kept so onMeasure can read it; false until
   * that setter runs.
   */
  boolean mAdjustViewBounds;

  public AdjustableImageView(Context context) {
    super(context);
  }

  public AdjustableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void setAdjustViewBounds(boolean adjustViewBounds) {
    mAdjustViewBounds = adjustViewBounds;
    super.setAdjustViewBounds(adjustViewBounds);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final Drawable d = getDrawable();

    if (d == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    if (mAdjustViewBounds) {
      int dw = d.getIntrinsicWidth();
      int dh = d.getIntrinsicHeight();
      int heightMax = MeasureSpec.getSize(heightMeasureSpec);
      int widthMax = MeasureSpec.getSize(widthMeasureSpec);

      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);

      /**
       * Spec Mode	/ Description
       * AT_MOST      / wrapcontent
       * EXACTLY      / fill_parent or exact dp
       * UNSPECIFIED	/ no preference
       */
      int resultWidth = widthMax;
      int resultHeight = heightMax;
      // Height fixed, width open: width = dw * heightMax / dh. For example, a 400x200 drawable at
      // exact height 300 gives width 600. Outside a scrolling parent with widthMax 500 that
      // becomes 500x300; inside one it stays 600x300.
      if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
        //try to rescue from height
        resultWidth = dw * heightMax / dh;
        if (isInScrollingContainer()) {// in a scrolling parent, use the computed size
          setMeasuredDimension(resultWidth, heightMax);
        } else {// otherwise clamp to the available size
          setMeasuredDimension(Math.min(resultWidth, widthMax),
              Math.min(resultHeight, heightMax));
        }
      } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
        //try to rescue from width
        resultHeight = dh * widthMax / dw;
        if (isInScrollingContainer()) {
          setMeasuredDimension(widthMax, resultHeight);
        } else {
          setMeasuredDimension(Math.min(resultWidth, widthMax),
              Math.min(resultHeight, heightMax));
        }
      } else { // both or neither dimension exact
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Walks up the parent chain and returns true at the first ViewGroup whose
   * shouldDelayChildPressedState is true, which is what scrolling containers report. It returns
   * false on reaching the root or a parent that is not a ViewGroup.
   */
  public boolean isInScrollingContainer() {
    ViewParent p = getParent();
    while (p != null && p instanceof ViewGroup) {
      if (((ViewGroup) p).shouldDelayChildPressedState()) {
        return true;
      }
      p = p.getParent();
    }
    return false;
  }
}
