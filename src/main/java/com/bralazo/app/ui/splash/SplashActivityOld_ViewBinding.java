/*
 * Connects SplashActivityOld's progress and retry fields to views in its layout and wires the
 * retry button to onRetryClicked. The views are looked up from the decor view or a given root, and
 * binding fails if either id is missing or has the wrong type. unbind nulls the fields and
 * detaches the click listener, and it may be called only once.
 */
package com.bralazo.app.ui.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class SplashActivityOld_ViewBinding implements Unbinder {
  private SplashActivityOld target;

  private View retryClickView;

  @UiThread
  public SplashActivityOld_ViewBinding(SplashActivityOld target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivityOld_ViewBinding(final SplashActivityOld target, View source) {
    this.target = target;

    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.retry_view, "field 'retryView' and method 'onRetryClicked'");
    target.retryView = Utils.castView(view, R.id.retry_view, "field 'retryView'", ImageButton.class);
    // Kept so unbind can remove the click listener later.
    retryClickView = view;
    // The debouncing listener filters out rapid repeat clicks before calling onRetryClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivityOld target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.retryView = null;

    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
