/*
 * Binds the eight views of the share onboarding page into OnboardingActivity.ShareViewHolder and
 * clears them again. The constructor finds each id under source and stores it in the holder, seven
 * of them type-checked as ImageView and container as a plain View. unbind nulls target and every
 * field.
 */
package com.bralazo.app.ui.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class OnboardingActivity$ShareViewHolder_ViewBinding implements Unbinder {
  private OnboardingActivity.ShareViewHolder target;

  @UiThread
  public OnboardingActivity$ShareViewHolder_ViewBinding(OnboardingActivity.ShareViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when its id is absent under source, so the
    // share layout must hold all eight ids.
    target.container = Utils.findRequiredView(source, R.id.onboarding_container, "field 'container'");
    target.circle = Utils.findRequiredViewAsType(source, R.id.onboarding_circle, "field 'circle'", ImageView.class);
    target.earth = Utils.findRequiredViewAsType(source, R.id.onboarding_share_earth, "field 'earth'", ImageView.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.onboarding_share_hand, "field 'hand'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.onboarding_share_image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.onboarding_share_image_2, "field 'image2'", ImageView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.onboarding_share_stars, "field 'stars'", ImageView.class);
    target.users = Utils.findRequiredViewAsType(source, R.id.onboarding_share_users, "field 'users'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnboardingActivity.ShareViewHolder target = this.target;
    // unbind works once per binding; after target is nulled a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.circle = null;
    target.earth = null;
    target.hand = null;
    target.image1 = null;
    target.image2 = null;
    target.stars = null;
    target.users = null;
  }
}
