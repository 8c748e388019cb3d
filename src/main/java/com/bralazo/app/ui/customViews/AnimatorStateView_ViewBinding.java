/*
 * Looks up the text and image children of an AnimatorStateView by id and stores them in its
 * fields, failing if either is missing or has the wrong type. unbind clears the same fields.
 */
package com.bralazo.app.ui.customViews;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class AnimatorStateView_ViewBinding implements Unbinder {

  private AnimatorStateView target;

  @UiThread
  public AnimatorStateView_ViewBinding(AnimatorStateView target) {
    this(target, target);
  }

  @UiThread
  public AnimatorStateView_ViewBinding(AnimatorStateView target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.message_view_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.message_view_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnimatorStateView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
