/*
 * Looks up the four views an OnboardingFragment uses in a source view and assigns them to the
 * fragment's fields. unbind clears the target first and then nulls those fields, so a second call
 * throws instead of running again.
 */
package com.bralazo.app.ui.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  @UiThread
  public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the layout lacks the id or
    // the view has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_subtitle, "field 'subtitleView'", TextView.class);
    target.imagesView = Utils.findRequiredViewAsType(source, R.id.onboarding_container, "field 'imagesView'", ViewGroup.class);
    // Plain View with no cast, so any view type is accepted here.
    target.circleView = Utils.findRequiredView(source, R.id.onboarding_circle, "field 'circleView'");
  }

  @Override
  public void unbind() {
    OnboardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subtitleView = null;
    target.imagesView = null;
    target.circleView = null;
  }
}
