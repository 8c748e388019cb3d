/*
 * Base for holders whose fields are bound from a view at construction. Subclasses redraw in update
 * from a page's scroll offset.
 */
package com.bralazo.app.ui.onboarding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

abstract class OnboardingViewHolder {

    private final Unbinder unbinder;

    OnboardingViewHolder(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    final void unbind() {
        unbinder.unbind();
    }

    abstract void update(View view, float positionOffset);
}
