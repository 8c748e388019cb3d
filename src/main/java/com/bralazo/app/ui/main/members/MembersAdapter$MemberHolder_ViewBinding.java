/*
 * Connects a MembersAdapter.MemberHolder's four view fields to the views with matching ids inside
 * a row view, and clears them again on unbind.
 */
package com.bralazo.app.ui.main.members;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public class MembersAdapter$MemberHolder_ViewBinding implements Unbinder {
  private MembersAdapter.MemberHolder target;

  @UiThread
  public MembersAdapter$MemberHolder_ViewBinding(MembersAdapter.MemberHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the row or the view has another
    // type, and the quoted field name is what that error reports.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_member_name, "field 'nameView'", TextView.class);
    target.collectionsView = Utils.findRequiredViewAsType(source, R.id.item_member_collections, "field 'collectionsView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_member_avatar, "field 'avatarView'", ImageView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.item_member_follow, "field 'followButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersAdapter.MemberHolder target = this.target;
    // A second unbind throws. The target reference is dropped before the fields, so this object no
    // longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.collectionsView = null;
    target.avatarView = null;
    target.followButton = null;
  }
}
