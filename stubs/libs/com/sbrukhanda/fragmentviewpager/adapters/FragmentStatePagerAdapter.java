// Replaces FragmentViewPager's FragmentStatePagerAdapter: the support library's adapter whose
// pages come from instantiateFragment(int), and which tells a FragmentViewPager the current page's
// fragment once the fragments of an update are added.
package com.sbrukhanda.fragmentviewpager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private Fragment currentFragment;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment instantiateFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return instantiateFragment(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (container instanceof FragmentViewPager) {
            ((FragmentViewPager) container).setCurrentFragment(currentFragment);
        }
    }
}
