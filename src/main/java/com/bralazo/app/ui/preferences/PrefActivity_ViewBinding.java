/*
 * Binds PrefActivity's toolbar field to the view with id toolbar. By default it searches the
 * window's decor view, or it searches a root that the caller supplies. unbind clears the field and
 * the stored target, and a second call throws IllegalStateException.
 */
package com.bralazo.app.ui.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public class PrefActivity_ViewBinding implements Unbinder {
  private PrefActivity target;

  @UiThread
  public PrefActivity_ViewBinding(PrefActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrefActivity_ViewBinding(PrefActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrefActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
