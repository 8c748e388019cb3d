// Replaces FragmentViewPager: a ViewPager that tells the current page's fragment (when it is a
// FragmentVisibilityListener) that it is visible while the pager is visible, and invisible when
// another page becomes current or the pager is hidden. The host calls notifyPagerVisible() and
// notifyPagerInvisible(); adapters.FragmentStatePagerAdapter reports the current fragment.
package com.sbrukhanda.fragmentviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FragmentViewPager extends ViewPager {
    private boolean pagerVisible;
    private Fragment currentFragment;
    private Fragment visibleFragment;

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyPagerVisible() {
        pagerVisible = true;
        dispatchVisibility();
    }

    public void notifyPagerInvisible() {
        pagerVisible = false;
        dispatchVisibility();
    }

    /** Called by the adapter once the current page's fragment is added. */
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        Fragment shown = pagerVisible ? currentFragment : null;
        if (shown == visibleFragment) {
            return;
        }
        if (visibleFragment instanceof FragmentVisibilityListener) {
            ((FragmentVisibilityListener) visibleFragment).onFragmentInvisible();
        }
        visibleFragment = shown;
        if (shown instanceof FragmentVisibilityListener) {
            ((FragmentVisibilityListener) shown).onFragmentVisible();
        }
    }
}
