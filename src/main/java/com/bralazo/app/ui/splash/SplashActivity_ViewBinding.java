/*
 * Assigns SplashActivity's progress and retry fields from its layout, failing if either view is
 * missing or has the wrong type. No click handler is attached. unbind clears the fields, and a
 * second call throws because target is already null.
 */
package com.bralazo.app.ui.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressBar.class);
    target.retryView = Utils.findRequiredViewAsType(source, R.id.retry_view, "field 'retryView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.retryView = null;
  }
}
