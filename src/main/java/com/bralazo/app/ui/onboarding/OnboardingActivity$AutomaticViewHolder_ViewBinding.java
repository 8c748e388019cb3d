/*
 * Binds the twelve views of the automatic onboarding page into
 * OnboardingActivity.AutomaticViewHolder and clears them again. The constructor looks up each id
 * under the source view and writes it into the holder's matching field. The eleven image views are
 * type-checked as ImageView, while container is taken as a plain View. The holder is kept in
 * target until unbind, which nulls target and every field and may run only once per binding.
 */
package com.bralazo.app.ui.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class OnboardingActivity$AutomaticViewHolder_ViewBinding implements Unbinder {
  private OnboardingActivity.AutomaticViewHolder target;

  @UiThread
  public OnboardingActivity$AutomaticViewHolder_ViewBinding(OnboardingActivity.AutomaticViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing under source, and the quoted field name goes
    // into that error, so the page layout must contain every id below.
    target.container = Utils.findRequiredView(source, R.id.onboarding_container, "field 'container'");
    target.circle = Utils.findRequiredViewAsType(source, R.id.onboarding_circle, "field 'circle'", ImageView.class);
    target.rails = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_rails, "field 'rails'", ImageView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_shadow, "field 'shadow'", ImageView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_stars, "field 'stars'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_image_left, "field 'leftImage'", ImageView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_image_right, "field 'rightImage'", ImageView.class);
    target.hook = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_hook, "field 'hook'", ImageView.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_hand, "field 'hand'", ImageView.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_image_center, "field 'centerImage'", ImageView.class);
    target.phoneTop = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_phone_top, "field 'phoneTop'", ImageView.class);
    target.fingers = Utils.findRequiredViewAsType(source, R.id.onboarding_automatic_fingers, "field 'fingers'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnboardingActivity.AutomaticViewHolder target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.container = null;
    target.circle = null;
    target.rails = null;
    target.shadow = null;
    target.stars = null;
    target.leftImage = null;
    target.rightImage = null;
    target.hook = null;
    target.hand = null;
    target.centerImage = null;
    target.phoneTop = null;
    target.fingers = null;
  }
}
