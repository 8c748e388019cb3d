/*
 * Shows member collections in a paged list and turns taps into streams. Each row is a
 * CollectionHolder whose listeners look up the row's current item and push it into one of three
 * PublishRelays, exposed as Observables for row, creator header and follow button taps.
 * onBindItemHolder fills the avatar, title, subtitle, follow button and three thumbnails through
 * Glide request builders. EndlessStateAdapter supplies the items, the inflater and the load-more
 * row. Stable ids come from the item id, so rows keep their identity across list updates.
 */
package com.bralazo.app.ui.main.collections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.glide.RoundedCornersTransformation;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.ui.adapters.EndlessStateAdapter;
import com.bralazo.app.utils.ImageUtils;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.util.List;

import timber.log.Timber;

public final class CollectionsAdapter extends EndlessStateAdapter<MemberCollectionShort, CollectionsAdapter.CollectionHolder> {
    /**
     * A PublishRelay emits only to subscribers attached at the time of a tap, so taps made before
     * the fragment subscribes are not replayed.
     */
    private final PublishRelay<MemberCollectionShort> itemClickRelay = PublishRelay.create();
    private final PublishRelay<MemberCollectionShort> memberClickRelay = PublishRelay.create();
    private final PublishRelay<MemberCollectionShort> followClickRelay = PublishRelay.create();

    public CollectionsAdapter(@NonNull Context context) {
        super(context);

        // Stable ids need getItemId to return a distinct id for each row, which it takes from the
        // collection id below.
        setHasStableIds(true);
    }

    public Observable<MemberCollectionShort> getItemClicks() {
        return itemClickRelay;
    }

    public Observable<MemberCollectionShort> getMemberClicks() {
        return memberClickRelay;
    }

    public Observable<MemberCollectionShort> getFollowClicks() {
        return followClickRelay;
    }

    @Override
    public long getItemId(int position) {
        final MemberCollectionShort item = getItem(position);
        // Positions where getItem returns null fall back to the base class id.
        return item != null ? item.getId() : super.getItemId(position);
    }

    @Override
    protected CollectionHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new CollectionHolder(inflater.inflate(R.layout.item_collection, parent, false));
    }

    @Override
    protected void onBindItemHolder(CollectionHolder holder, MemberCollectionShort item) {
        final Context context = holder.itemView.getContext();
        getAvatarRequestBuilder(context, item.getCreatorLogoUUID())
                .into(holder.avatarView);

        holder.nameView.setText(item.getName());

        // The subtitle shows the creator name when one is present. Otherwise it shows the
        // R.string.label_photos text formatted with the photo count, even though the view is named
        // for the count.
        final String creator = item.getCreatorName() != null ? item.getCreatorName() :
                context.getString(R.string.label_photos, item.getCountPhotos());
        holder.photosCountView.setText(creator);
        // The text and the selected state both follow isFollow, so a followed collection shows the
        // unfollow label on a selected button.
        holder.followButton.setText(item.isFollow() ? R.string.button_unfollow : R.string.button_follow);
        holder.followButton.setSelected(item.isFollow());

        // All three thumbnails use the same center crop, but each gets a different corner type:
        // slot 0 LEFT, slot 1 TOP_RIGHT, slot 2 BOTTOM_RIGHT, all with the arguments 12 and 0.
        // photoViews must hold exactly these three slots in this order.
        getImageRequestBuilder(context, item.getRandomPhotoUUID1())
                .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.LEFT)
                        )
                )
                .into(holder.photoViews.get(0));
        getImageRequestBuilder(context, item.getRandomPhotoUUID2())
                .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
                        )
                )
                .into(holder.photoViews.get(1));
        getImageRequestBuilder(context, item.getRandomPhotoUUID3())
                .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)
                        )
                )
                .into(holder.photoViews.get(2));
    }

    /**
     * Builds the avatar request from ImageUtils.getAvatarUrl with a placeholder drawable. It
     * center-crops before the circle crop, so images that are not square still fill the circle.
     */
    private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String imageId) {
        return GlideApp.with(context)
                .load(ImageUtils.getAvatarUrl(imageId))
                .placeholder(R.drawable.placeholder_avatar)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new CircleCrop()
                ));
    }

    /**
     * Requests the "THUMB" variant of the image URL, shows a solid color placeholder and turns off
     * the crossfade. Callers add their own transform.
     */
    private GlideRequest<Drawable> getImageRequestBuilder(Context context, String imageId) {
        return GlideApp.with(context)
                .load(ImageUtils.getImageUrl(imageId, "THUMB"))
                .placeholder(R.color.colorLight4)
                .dontAnimate();
    }

    /**
     * A non-static inner class, so its click listeners can reach getItem and the adapter's relays.
     */
    final class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_collection_member_header)
        ViewGroup memberView;
        @BindView(R.id.item_collection_member_avatar)
        ImageView avatarView;
        @BindView(R.id.item_collection_user_name)
        TextView nameView;
        @BindView(R.id.item_collection_user_number)
        TextView photosCountView;
        @BindView(R.id.item_collection_member_follow)
        Button followButton;
        @BindViews({
                R.id.item_collection_member_photo1,
                R.id.item_collection_member_photo2,
                R.id.item_collection_member_photo3
        })
        List<ImageView> photoViews;

        CollectionHolder(View itemView) {
            super(itemView);
            // Binding must run before the listeners below, because followButton and memberView are
            // null until then.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, so a recycled
                // or moved row reports its current item. RecyclerView returns NO_POSITION for a
                // removed row or while an update is pending, and such a click is dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    final MemberCollectionShort item = getItem(position);
                    if (item != null) {
                        itemClickRelay.accept(item);
                    } else {
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });

            // The follow button and the header have their own listeners, so taps on them go to
            // their own relays and not to itemClickRelay.
            followButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    final MemberCollectionShort item = getItem(position);
                    if (item != null) {
                        followClickRelay.accept(item);
                    } else {
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });

            memberView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    final MemberCollectionShort item = getItem(position);
                    if (item != null) {
                        memberClickRelay.accept(item);
                    } else {
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });
        }
    }
}
