/*
 * Image view that forces a fixed width-to-height ratio when measuring. The ratio comes from the
 * aspectRatio XML attribute or setAspectRatio. While it is still zero, onMeasure falls back to the
 * current size of an AspectRatioSource, and with neither it measures like a plain ImageView.
 * Padding is removed before fitting the ratio and added back afterwards, so the ratio applies to
 * the content area only.
 */
package com.bralazo.app.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.app.R;

public final class AspectLockedImageView extends ImageView {

  /**
   * Zero means no fixed ratio. setAspectRatio accepts only positive values, so it cannot set this
   * back to zero.
   */
  private float aspectRatio = 0.0f;
  private AspectRatioSource aspectRatioSource = null;

  public AspectLockedImageView(Context context) {
    super(context);
  }

  public AspectLockedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectLockedImageView);
    aspectRatio = a.getFloat(R.styleable.AspectLockedImageView_aspectRatio, 0.0f);
    a.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float aspectRatio = this.aspectRatio;

    // The source is read on every measure, so the ratio tracks a view whose size changes; a zero
    // height is skipped to avoid dividing by it.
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

      // Fits the largest box of the ratio inside the offered size. With ratio 2.0 and 600x400, 600
      // is not above 800, so height becomes 300 (600x300). With 1000x400, 1000 exceeds 800, so
      // width becomes 800. Adding 0.5 rounds to the nearest pixel.
      if (height > 0) {
        if (width <= 0 || width > height * aspectRatio) {
          width = (int) (height * aspectRatio + 0.5);
        } else {
          height = (int) (width / aspectRatio + 0.5);
        }
      } else {
        // Non-positive height after padding: the height is derived from the width alone.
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
   * Wraps the view so its live width and height are read at each measure, not copied now.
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

    // requestLayout runs only when the value actually changes.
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
