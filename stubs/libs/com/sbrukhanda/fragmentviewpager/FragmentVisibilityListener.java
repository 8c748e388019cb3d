// Replaces FragmentViewPager's FragmentVisibilityListener: a page fragment told by
// FragmentViewPager when it becomes the visible page and when it stops being it.
package com.sbrukhanda.fragmentviewpager;

public interface FragmentVisibilityListener {
    void onFragmentVisible();

    void onFragmentInvisible();
}
