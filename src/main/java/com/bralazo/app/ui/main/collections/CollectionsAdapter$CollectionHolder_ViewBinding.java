/*
 * Wires a CollectionHolder's view fields to the child views of one inflated item layout and clears
 * them again. The constructor looks up each view id in the source view and assigns it with a type
 * check, so a missing or wrongly typed view fails when the holder is bound. unbind drops every
 * reference and may be called only once.
 */
package com.bralazo.app.ui.main.collections;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.app.R;

public final class CollectionsAdapter$CollectionHolder_ViewBinding implements Unbinder {
    private CollectionsAdapter.CollectionHolder target;

    @UiThread
    public CollectionsAdapter$CollectionHolder_ViewBinding(CollectionsAdapter.CollectionHolder target, View source) {
        this.target = target;

        target.memberView = Utils.findRequiredViewAsType(source, R.id.item_collection_member_header, "field 'memberView'", ViewGroup.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_collection_member_avatar, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.item_collection_user_name, "field 'nameView'", TextView.class);
        target.photosCountView = Utils.findRequiredViewAsType(source, R.id.item_collection_user_number, "field 'photosCountView'", TextView.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.item_collection_member_follow, "field 'followButton'", Button.class);
        // photoViews keeps the layout order photo1, photo2, photo3, which the adapter relies on
        // when it fills indices 0 to 2.
        target.photoViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.item_collection_member_photo1, "field 'photoViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.item_collection_member_photo2, "field 'photoViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.item_collection_member_photo3, "field 'photoViews'", ImageView.class));
    }

    @Override
    public void unbind() {
        CollectionsAdapter.CollectionHolder target = this.target;
        // A second unbind call finds target already null and throws, because the field is cleared
        // just below, before the view fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberView = null;
        target.avatarView = null;
        target.nameView = null;
        target.photosCountView = null;
        target.followButton = null;
        target.photoViews = null;
    }
}
