package com.bralazo.app.ui.main.members;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

/**
 * Binds the two member lists of MembersFragment until unbind.
 */
public final class MembersFragment_ViewBinding implements Unbinder {
  private MembersFragment target;

  @UiThread
  public MembersFragment_ViewBinding(MembersFragment target, View source) {
    this.target = target;

    target.topMembersView = Utils.findRequiredViewAsType(source, R.id.top_members, "field 'topMembersView'", RecyclerView.class);
    target.allMembersView = Utils.findRequiredViewAsType(source, R.id.all_members, "field 'allMembersView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MembersFragment target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topMembersView = null;
    target.allMembersView = null;
  }
}
