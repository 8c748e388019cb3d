/*
 * ButterKnife binder that finds MainActivity's views by id, stores them in its fields and clears
 * them on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument form accepts any root view. Every lookup is required, so a missing id or wrong view
 * type throws at bind time instead of leaving a null field. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.bralazo.app.ui.main;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.bralazo.app.ui.main.search.SearchTokenizedView;
import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every view in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'viewPager'", FragmentViewPager.class);
    target.drawerView = Utils.findRequiredViewAsType(source, R.id.main_drawer, "field 'drawerView'", LinearLayout.class);
    // The only untyped lookup: this field takes the view as a plain View without a cast check.
    target.ivTopicIndicator = Utils.findRequiredView(source, R.id.main_list_topic_indicator, "field 'ivTopicIndicator'");
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.main_toolbar_filters, "field 'btnFilter'", ImageButton.class);
    target.btnFollowingSelector = Utils.findRequiredViewAsType(source, R.id.main_toolbar_following, "field 'btnFollowingSelector'", ImageButton.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.main_toolbar_search, "field 'etSearch'", SearchTokenizedView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.main_toolbar_search_icon, "field 'btnSearch'", ImageView.class);
    target.tabLayout =
        Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing the target before nulling the fields makes any later unbind fail fast instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.viewPager = null;
    target.drawerView = null;
    target.ivTopicIndicator = null;
    target.btnFilter = null;
    target.btnFollowingSelector = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.tabLayout = null;
  }
}
