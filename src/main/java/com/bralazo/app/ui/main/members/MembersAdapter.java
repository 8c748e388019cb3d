/*
 * Turns MemberProfileShort items into rows inside the endless list adapter, using a horizontal or
 * a vertical row layout chosen once at construction. Each holder finds its views by id, then looks
 * up its member at click time and pushes it into one of two relays. A row click goes to
 * getItemClicks and a follow-button press goes to getFollowClicks. Binding fills the name, the
 * collection count, the follow state and an avatar loaded through Glide as a cropped circle.
 */
package com.bralazo.app.ui.main.members;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.MemberProfileShort;
import com.bralazo.app.ui.adapters.EndlessStateAdapter;
import com.bralazo.app.utils.ImageUtils;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

public final class MembersAdapter extends EndlessStateAdapter<MemberProfileShort, MembersAdapter.MemberHolder> {

    /**
     * Has to be LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. Any other value passes the
     * constructor but makes onCreateItemHolder throw on the first row.
     */
    private final int orientation;

    /**
     * PublishRelay has no terminal events and keeps nothing. Each click reaches only the observers
     * subscribed at that moment, and a click made before any subscription is lost.
     */
    private final PublishRelay<MemberProfileShort> itemClickRelay = PublishRelay.create();
    private final PublishRelay<MemberProfileShort> followClickRelay = PublishRelay.create();

    public MembersAdapter(@NonNull Context context, int orientation) {
        super(context);
        this.orientation = orientation;
    }

    public Observable<MemberProfileShort> getItemClicks() {
        return itemClickRelay;
    }

    public Observable<MemberProfileShort> getFollowClicks() {
        return followClickRelay;
    }

    @Override
    protected MemberHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // The same orientation value drives the layout here and the collections visibility in
        // onBindItemHolder, so both row styles stay consistent.
        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                return new MemberHolder(inflater.inflate(R.layout.item_member_horizontal, parent, false));

            case LinearLayout.VERTICAL:
                return new MemberHolder(inflater.inflate(R.layout.item_member_vertical, parent, false));

            default:
                throw new IllegalArgumentException("Unknown orientation: " + orientation);
        }
    }

    @Override
    protected void onBindItemHolder(MemberHolder holder, MemberProfileShort member) {
        final Context context = holder.itemView.getContext();

        holder.nameView.setText(member.getMemberDisplayName());

        // Each bind starts a new request into the same ImageView. For a recycled holder, Glide
        // replaces the previous row's load, and the placeholder shows until the new avatar
        // arrives.
        getAvatarRequestBuilder(holder.itemView.getContext(), member.getMemberLogoUUID())
                .into(holder.avatarView);

        // The collection count is hidden in horizontal rows, but the text is still set so the view
        // is ready if it is shown.
        holder.collectionsView.setVisibility(orientation == LinearLayout.HORIZONTAL ? View.GONE : View.VISIBLE);
        holder.collectionsView.setText(context.getString(R.string.label_collections, member.getCollectionCount()));

        // Holders are reused, so the label and the selected state are both set on every bind.
        // Otherwise a row would keep the previous member's follow look.
        holder.followButton.setText(member.isFollow()
                ? R.string.button_unfollow
                : R.string.button_follow);
        holder.followButton.setSelected(member.isFollow());
    }

    /**
     * CenterCrop fills the square bounds first, and CircleCrop then cuts the circle. Reversing
     * them would crop the circle of the uncropped image. dontAnimate skips the fade when the image
     * arrives.
     */
    private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String imageId) {
        return GlideApp.with(context)
                .load(ImageUtils.getAvatarUrl(imageId))
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new CircleCrop()
                ))
                .dontAnimate()
                .placeholder(R.drawable.placeholder_avatar);
    }

    /**
     * Declared as an inner class, not a static one, so its listeners can reach the adapter's
     * relays and getItem.
     */
    class MemberHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_member_name) TextView nameView;
        @BindView(R.id.item_member_collections) TextView collectionsView;
        @BindView(R.id.item_member_avatar) ImageView avatarView;
        @BindView(R.id.item_member_follow) Button followButton;

        MemberHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The member is looked up at click time. NO_POSITION (a removed row, a pending layout)
            // is ignored.
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickRelay.accept(getItem(position));
                }
            });
            followButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    followClickRelay.accept(getItem(position));
                }
            });
        }
    }
}
