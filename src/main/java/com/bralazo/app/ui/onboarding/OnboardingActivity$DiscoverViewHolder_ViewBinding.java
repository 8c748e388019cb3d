/*
 * Binds the seven views of the discover onboarding page into OnboardingActivity.DiscoverViewHolder
 * and clears them again. The constructor finds each id under source and stores it, six of them
 * type-checked as ImageView and container as a plain View. unbind nulls target and then each
 * field.
 */
package com.bralazo.app.ui.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class OnboardingActivity$DiscoverViewHolder_ViewBinding implements Unbinder {
  private OnboardingActivity.DiscoverViewHolder target;

  @UiThread
  public OnboardingActivity$DiscoverViewHolder_ViewBinding(OnboardingActivity.DiscoverViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when its id is absent under source, so the
    // discover layout must hold all seven ids.
    target.container = Utils.findRequiredView(source, R.id.onboarding_container, "field 'container'");
    target.circle = Utils.findRequiredViewAsType(source, R.id.onboarding_circle, "field 'circle'", ImageView.class);
    target.clakson = Utils.findRequiredViewAsType(source, R.id.onboarding_discover_clakson, "field 'clakson'", ImageView.class);
    target.lefthand = Utils.findRequiredViewAsType(source, R.id.onboarding_discover_lefthand, "field 'lefthand'", ImageView.class);
    target.righthand = Utils.findRequiredViewAsType(source, R.id.onboarding_discover_righthand, "field 'righthand'", ImageView.class);
    target.snoska = Utils.findRequiredViewAsType(source, R.id.onboarding_discover_snoska, "field 'snoska'", ImageView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.onboarding_discover_stars, "field 'stars'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnboardingActivity.DiscoverViewHolder target = this.target;
    // unbind works once per binding; after target is nulled a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.circle = null;
    target.clakson = null;
    target.lefthand = null;
    target.righthand = null;
    target.snoska = null;
    target.stars = null;
  }
}
