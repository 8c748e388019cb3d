/*
 * Photo view that locks its measured size to a width-to-height ratio. The ratio is taken from the
 * aspectRatio attribute or setAspectRatio, or else from an AspectRatioSource's current size. With
 * no ratio at all it measures as the superclass does. The content area is fitted inside the
 * offered size with padding excluded, then the padding is added back and the result passed on as
 * exact specs.
 */
package com.bralazo.app.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.bralazo.app.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class AspectLockedPhotoView extends PhotoView {

  /**
   * Zero stands for no fixed ratio; setAspectRatio rejects zero and negatives.
   */
  private float aspectRatio = 0.0f;
  private AspectRatioSource aspectRatioSource = null;

  public AspectLockedPhotoView(Context context) {
    super(context);
  }

  public AspectLockedPhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectLockedPhotoView);
    aspectRatio = a.getFloat(R.styleable.AspectLockedPhotoView_aspectRatio, 0.0f);
    a.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float aspectRatio = this.aspectRatio;

    // The source's size is read on every measure. A source reporting zero height is ignored rather
    // than divided by.
    if (aspectRatio == 0
        && aspectRatioSource != null
        && aspectRatioSource.getHeight() > 0) {
      aspectRatio = (float) aspectRatioSource.getWidth() / aspectRatioSource.getHeight();
    }

    if (aspectRatio == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    } else {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);

      if (width == 0 && height == 0) {
        throw new IllegalArgumentException(
            "Both width and height cannot be zero -- watch out for scrollable containers");
      }

      int padWidth = getPaddingLeft() + getPaddingRight();
      int padHeight = getPaddingTop() + getPaddingBottom();

      width -= padWidth;
      height -= padHeight;

      // Example with ratio 1.5 and 900x400 content: 900 exceeds 600, so width becomes 600. With
      // 450x400, height becomes 300. The +0.5 before the int cast rounds to nearest.
      if (height > 0) {
        if (width <= 0 || width > height * aspectRatio) {
          width = (int) (height * aspectRatio + 0.5);
        } else {
          height = (int) (width / aspectRatio + 0.5);
        }
      } else {
        // With no usable height, height comes from the width alone.
        height = (int) (width / aspectRatio + 0.5);
      }

      width += padWidth;
      height += padHeight;

      super.onMeasure(
          MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
  }

  /**
   * The wrapper keeps the view itself, so later size changes are seen on the next measure.
   */
  public void setAspectRatioSource(View view) {
    this.aspectRatioSource = new ViewAspectRatioSource(view);
  }

  public void setAspectRatioSource(AspectRatioSource source) {
    this.aspectRatioSource = source;
  }

  public void setAspectRatio(float aspect) {
    if (aspect <= 0) {
      throw new IllegalArgumentException("aspect ratio must be positive");
    }

    // A layout pass is requested only when the ratio changes.
    if (aspectRatio != aspect) {
      aspectRatio = aspect;
      requestLayout();
    }
  }

  public interface AspectRatioSource {

    int getWidth();

    int getHeight();
  }

  private static class ViewAspectRatioSource implements AspectRatioSource {

    private View view = null;

    ViewAspectRatioSource(View view) {
      this.view = view;
    }

    @Override public int getWidth() {
      return view.getWidth();
    }

    @Override public int getHeight() {
      return view.getHeight();
    }
  }
}
