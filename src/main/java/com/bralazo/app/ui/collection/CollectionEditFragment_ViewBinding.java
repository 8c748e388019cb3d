/*
 * Wires CollectionEditFragment's bound fields and its onButtonClick handler to views in the given
 * root. The constructor looks up each view by id, casts it to the field's type, and gives the five
 * clickable views a debouncing listener that calls onButtonClick. unbind reverses this, nulling
 * the fragment's fields, removing each listener and dropping its own view references, and it
 * throws if called twice. The fragment obtains this binding through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.bralazo.app.ui.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.app.R;
import com.github.clans.fab.FloatingActionMenu;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class CollectionEditFragment_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; null means the binding has already been released.
     */
    private CollectionEditFragment target;

    /**
     * Each of these keeps one clickable view so unbind can remove its listener; the constructor
     * assigns them the new, browse, edit, follow and invite views.
     */
    private View view2131296413;
    private View view2131296412;
    private View view2131296416;
    private View view2131296417;
    private View view2131296418;

    @UiThread
    public CollectionEditFragment_ViewBinding(final CollectionEditFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.coordinatorLayout = Utils.findRequiredViewAsType
        (source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.collection_edit_header_name,
            "field 'nameView'", TextView.class);
        target.photosView = Utils.findRequiredViewAsType(source, R.id.collection_edit_header_photos,
            "field 'photosView'", TextView.class);
        target.followersView = Utils.findRequiredViewAsType(source, R.id.collection_edit_header_followers,
            "field 'followersView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.collection_edit_header_description,
                        "field 'descriptionView'", ExpandableTextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.collection_edit_buttons,
            "field 'addButton'", FloatingActionMenu.class);
        // Follow and invite are both a field and a click source, so each view is found once, cast
        // into its field, then given a listener.
        view = Utils.findRequiredView(source, R.id.collection_edit_header_buttons_follow,
            "field 'followButton' and method 'onButtonClick'");
        target.followButton = Utils.castView(view, R.id.collection_edit_header_buttons_follow,
            "field 'followButton'", Button.class);
        view2131296417 = view;
        // The debouncing listener suppresses a second click arriving in quick succession, so a
        // double tap reaches onButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collection_edit_header_buttons_invite,
            "field 'inviteButton' and method 'onButtonClick'");
        target.inviteButton = Utils.castView(view, R.id.collection_edit_header_buttons_invite,
            "field 'inviteButton'", Button.class);
        view2131296418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onButtonClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.collection_edit_list,
            "field 'recyclerView'", RecyclerView.class);
        // Edit, new and browse are click sources only, with no matching field in the fragment.
        view = Utils.findRequiredView(source, R.id.collection_edit_header_buttons_edit,
                        "method 'onButtonClick'");
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collection_edit_buttons_new,
                        "method 'onButtonClick'");
        view2131296413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collection_edit_buttons_browse,
                        "method 'onButtonClick'");
        view2131296412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionEditFragment target = this.target;
        // A second call throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind hits the check above.
        this.target = null;

        // Nulls the fragment's view fields so they no longer keep the released view hierarchy
        // reachable.
        target.coordinatorLayout = null;
        target.nameView = null;
        target.photosView = null;
        target.followersView = null;
        target.descriptionView = null;
        target.addButton = null;
        target.followButton = null;
        target.inviteButton = null;
        target.recyclerView = null;

        // Each listener is removed before its view is dropped, so the views stop calling back into
        // the fragment.
        view2131296417.setOnClickListener(null);
        view2131296417 = null;
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
        view2131296412.setOnClickListener(null);
        view2131296412 = null;
    }
}
