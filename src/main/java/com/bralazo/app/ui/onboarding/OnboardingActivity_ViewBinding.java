/*
 * Binds an OnboardingActivity's pager, page indicator and three buttons by looking them up in a
 * source view, and wires their clicks: the next button calls nextTab, while skip and done both
 * call finishOnboarding. Each clickable view is also kept in a field of its own so that unbind can
 * detach its listener later. unbind clears the target first, so calling it a second time throws.
 */
package com.bralazo.app.ui.onboarding;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.rd.PageIndicatorView;

public final class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  private View view2131296363;

  private View view2131296365;

  private View view2131296362;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    // A missing id makes the lookup throw, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'nextButton' and method 'nextTab'");
    target.nextButton = Utils.castView(view, R.id.button_next, "field 'nextButton'", Button.class);
    // Kept only so unbind can remove this listener again.
    view2131296363 = view;
    // The listener captures target, which is why unbind must drop it as well as the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_skip, "field 'skipButton' and method 'finishOnboarding'");
    target.skipButton = Utils.castView(view, R.id.button_skip, "field 'skipButton'", Button.class);
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOnboarding();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "field 'doneButton' and method 'finishOnboarding'");
    target.doneButton = Utils.castView(view, R.id.button_done, "field 'doneButton'", Button.class);
    view2131296362 = view;
    // Done and skip share one action, so both end onboarding in the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOnboarding();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // The target is read and nulled before any fields are cleared, so a repeated unbind fails fast
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
    target.nextButton = null;
    target.skipButton = null;
    target.doneButton = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
