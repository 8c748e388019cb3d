/*
 * Shows member collections as fixed-size cards. Each card has the creator's round avatar, a name,
 * a subtitle, a follow button and three photo thumbnails. Taps are not handled here: they are
 * posted on the event bus as image, follow or avatar events carrying the collection id or the
 * creator UUID. Card size is read in onCreateViewHolder, so setItemSize has to come before rows
 * are created; rows made while it is still 0 get a zero-size layout. setFollowState and
 * removeItem(long) find a row by collection id and update only that row.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.glide.RoundedCornersTransformation;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnCollectionFollowClick;
import com.bralazo.app.ui.events.OnCollectionImageClick;
import com.bralazo.app.utils.ImageUtils;

import java.util.List;

import timber.log.Timber;

public class CollectionAdapter extends AbstractAdapter<MemberCollectionShort> {

    /**
     * When non-null, this id is used for every row's avatar in place of each collection's creator
     * logo.
     */
    private String avatarImageId;
    /**
     * Card width in pixels; the height is 1.5 times that, for example 200 gives 200 by 300.
     */
    private int itemSize;

    @Override
    public long getItemId(int position) {
        final MemberCollectionShort memberCollection = dataset.get(position);
        // Uses the collection id as the stable row id, so RecyclerView can match rows across
        // changes. A null entry falls back to the base adapter's id.
        return memberCollection != null ? memberCollection.getId() : super.getItemId(position);
    }

    public CollectionAdapter(Context context, List<MemberCollectionShort> dataset) {
        super(context, dataset);
        // Stable ids come from getItemId above.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection_old, parent, false);
        // The cast truncates, so an odd width such as 101 gives a height of 151.
        view.setLayoutParams(new FrameLayout.LayoutParams(itemSize, (int)(itemSize * 1.5)));
        return new UserCollectionViewHolder(view);
    }

    private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getAvatarUrl(uuid))
                .placeholder(R.drawable.placeholder_avatar)
                .transform(new MultiTransformation<>(
                        new CenterCrop(), new CircleCrop()
                ));
    }

    private GlideRequest<Drawable> getImageRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getImageUrl(uuid, "THUMB"))
                .placeholder(R.color.colorLight4)
                .dontAnimate();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserCollectionViewHolder vh = ((UserCollectionViewHolder) holder);

        final MemberCollectionShort memberCollection = dataset.get(position);
        final Context context = vh.itemView.getContext();

        // The avatar is center-cropped first and then cut to a circle.
        getAvatarRequestBuilder(context, avatarImageId != null ? avatarImageId : memberCollection.getCreatorLogoUUID())
                .into(vh.ivAvatar);

        vh.tvName.setText(memberCollection.getName());

        final String creatorName;
        // With no creator name, the subtitle shows the photo count through the label_photos format
        // string instead.
        if(memberCollection.getCreatorName() == null) {
            creatorName = context.getString(R.string.label_photos, memberCollection.getCountPhotos());
        } else {
            creatorName = memberCollection.getCreatorName();
        }
        vh.tvPhotosCount.setText(creatorName);

        // Holders are reused, so both the text and the selected state are set on every bind from
        // isFollow.
        vh.btnFollow.setText(memberCollection.isFollow() ? R.string.button_unfollow : R.string.button_follow);
        vh.btnFollow.setSelected(memberCollection.isFollow());

        // The three thumbnails are center-cropped and then rounded on the left corners, the
        // top-right corner and the bottom-right corner respectively.
        getImageRequestBuilder(context, memberCollection.getRandomPhotoUUID1())
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCornersTransformation(
                                12, 0, RoundedCornersTransformation.CornerType.LEFT)))
                .into(vh.photo1);

        getImageRequestBuilder(context, memberCollection.getRandomPhotoUUID2())
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)))
                .into(vh.photo2);

        getImageRequestBuilder(context, memberCollection.getRandomPhotoUUID3())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)))
                .into(vh.photo3);

        // One listener serves all three photos and posts only the collection id.
        View.OnClickListener collectionImageClickListener = view -> {
            Timber.i("Collection id=%s", memberCollection.getId());
            eventBus.post(new OnCollectionImageClick(memberCollection.getId()));
        };
        vh.photo1.setOnClickListener(collectionImageClickListener);
        vh.photo2.setOnClickListener(collectionImageClickListener);
        vh.photo3.setOnClickListener(collectionImageClickListener);

        // Posts the opposite of the current follow state as the requested state; the row changes
        // only when setFollowState is called with the result.
        vh.btnFollow.setOnClickListener(view ->
                eventBus.post(new OnCollectionFollowClick(memberCollection.getId(), !memberCollection.isFollow())));

        vh.ivAvatar.setOnClickListener(view ->
                eventBus.post(new OnAvatarClick(memberCollection.getCreatorUUID())));
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setAvatarImageId(String avatarImageId) {
        this.avatarImageId = avatarImageId;
    }

    /**
     * An unknown id is ignored. The non-null payload lets the default item animator rebind the
     * existing holder instead of cross-fading a copy. This method's onBindViewHolder ignores
     * payloads, so the whole row is still rebound.
     */
    public void setFollowState(long id, boolean following) {
        final int index = findItem(id);
        if(index == -1) {
            return;
        }
        final MemberCollectionShort collection = this.dataset.get(index);
        collection.setFollow(following);
        notifyItemChanged(index, new Object());
    }

    /**
     * This overloads removeItem(int) by type only: removeItem(5) removes by position, while
     * removeItem(5L) removes by collection id.
     */
    public void removeItem(long id) {
        final int index = findItem(id);
        if(index == -1) {
            return;
        }
        dataset.remove(index);
        notifyItemRemoved(index);
    }

    private int findItem(long id) {
        // Linear scan that returns the first row with a matching id, or -1 when none matches.
        for (int i = 0; i < dataset.size(); i++) {
            MemberCollectionShort item = dataset.get(i);
            if(item.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks up the card's child views once, so binding does not search the view tree again.
     */
    private static class UserCollectionViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvPhotosCount;
        private ImageView photo1;
        private ImageView photo2;
        private ImageView photo3;
        private Button btnFollow;

        UserCollectionViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.item_collection_member_avatar);
            tvName = view.findViewById(R.id.item_collection_user_name);
            tvPhotosCount = view.findViewById(R.id.item_collection_user_number);
            photo1 = view.findViewById(R.id.item_collection_member_photo1);
            photo2 = view.findViewById(R.id.item_collection_member_photo2);
            photo3 = view.findViewById(R.id.item_collection_member_photo3);
            btnFollow = view.findViewById(R.id.item_collection_member_follow);
        }
    }
}
