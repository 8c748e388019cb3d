/*
 * Shows member profiles in a RecyclerView, either as horizontal cards or as vertical rows that
 * also show a collection count, and can repeat the list endlessly. Binding loads each member's
 * circular avatar through Glide and turns taps into event-bus posts: the avatar, name and count
 * post OnAvatarClick, and the follow button posts OnMemberFollowClick with the opposite of the
 * current flag. setFollowState and removeItem change the shared dataset and then refresh the list.
 * In infinite mode they refresh everything, because one member fills many adapter positions.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.MemberProfileShort;
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnMemberFollowClick;
import com.bralazo.app.utils.ImageUtils;

import java.util.List;

public class MemberListAdapter extends AbstractAdapter<MemberProfileShort> {

    /**
     * Picks the row layout in onCreateViewHolder and hides the collection count during binding
     * when true.
     */
    private final boolean isHorizontal;
    /**
     * When true, getItemCount reports a huge count and positions wrap around the dataset, so each
     * member appears at many adapter positions.
     */
    private final boolean infinite;

    /**
     * Convenience constructor for a list that does not repeat.
     */
    public MemberListAdapter(Context context, List<MemberProfileShort> dataset, boolean isHorizontal) {
        this(context, dataset, isHorizontal, false);
    }

    public MemberListAdapter(Context context, List<MemberProfileShort> dataset, boolean isHorizontal, boolean infinite) {
        super(context, dataset);
        this.isHorizontal = isHorizontal;
        this.infinite = infinite;
    }

    /**
     * An empty dataset still reports zero in infinite mode; any bind would otherwise take a modulo
     * by zero.
     */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();

        // In infinite mode the dataset repeats endlessly
        return infinite
                ? (count > 0 ? Integer.MAX_VALUE : 0)
                : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = isHorizontal
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_horizontal, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_vertical, parent, false);

        return new MemberViewHolder(itemView);
    }

    /**
     * Shared avatar request: crops the image to fill a square, then to a circle, uses no
     * transition animation, and shows the avatar placeholder while loading.
     */
    private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getAvatarUrl(uuid))
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .dontAnimate()
                .placeholder(R.drawable.placeholder_avatar);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        // The modulo maps any adapter position back into the dataset: with 3 members, position 7
        // gives 7 % 3 = 1, the second member. In finite mode the position is already below the
        // size, so it is unchanged.
        MemberProfileShort member = dataset.get(position % dataset.size());

        holder.author.setText(member.getMemberDisplayName());

        getAvatarRequestBuilder(holder.itemView.getContext(), member.getMemberLogoUUID())
                .into(holder.avatar);

        holder.collections.setVisibility(isHorizontal ? View.GONE : View.VISIBLE);
        holder.collections.setText(context.getString(R.string.label_collections, member.getCollectionCount()));

        // One listener serves all three views, so a tap anywhere on the member's identity posts
        // the same profile event.
        View.OnClickListener onAuthorClickListener = v -> eventBus.post(new OnAvatarClick(member.getMemberUUID()));
        holder.avatar.setOnClickListener(onAuthorClickListener);
        holder.author.setOnClickListener(onAuthorClickListener);
        holder.collections.setOnClickListener(onAuthorClickListener);

        holder.btnFollow.setText(member.isFollow() ? R.string.button_unfollow : R.string.button_follow);
        holder.btnFollow.setSelected(member.isFollow());
        // The event carries the requested state, which is the inverse of the current flag. This
        // listener does not change the flag; setFollowState does, and the button keeps its look
        // until then.
        holder.btnFollow.setOnClickListener(v -> eventBus.post(new OnMemberFollowClick(member.getMemberUUID(), !member.isFollow())));
    }

    /**
     * Does nothing when no member has the given UUID. In infinite mode the member is drawn at many
     * positions, so every row is refreshed. Otherwise only its one row is rebound, and the
     * non-null payload lets RecyclerView's default animator reuse that row instead of cross-fading
     * it.
     */
    public void setFollowState(String uuid, boolean follow) {
        int indexInDataset = findItem(uuid);
        if (indexInDataset == -1) {
            return;
        }

        // findItem only returns indexes below the size, so this modulo leaves the index unchanged.
        dataset.get(indexInDataset % dataset.size()).setFollow(follow);

        if (infinite) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(indexInDataset, new Object());
        }
    }

    /**
     * Removes the first member with this UUID and ignores unknown UUIDs. In infinite mode every
     * wrapped position shifts, so the whole list is refreshed; removing the last member drops the
     * count to zero.
     */
    public void removeItem(String uuid) {
        int indexInDataset = findItem(uuid);
        if (indexInDataset == -1) {
            return;
        }

        dataset.remove(indexInDataset);

        if (infinite) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(indexInDataset);
        }

    }


    /**
     * Linear scan from the start that returns the first index whose member UUID equals the
     * argument, or -1 when none matches, which includes an empty dataset.
     */
    private int findItem(String memberUUID) {
        int itemCount = dataset.size();

        for (int i = 0; i < itemCount; i++) {
            if (dataset.get(i).getMemberUUID().equals(memberUUID)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds the four child views, looked up once for each inflated row. Binding uses all four, so
     * both row layouts need each id.
     */
    private static class MemberViewHolder extends RecyclerView.ViewHolder {

        private TextView author;
        private TextView collections;
        private ImageView avatar;
        private Button btnFollow;

        MemberViewHolder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.item_member_name);
            collections = itemView.findViewById(R.id.item_member_collections);
            avatar = itemView.findViewById(R.id.item_member_avatar);
            btnFollow = itemView.findViewById(R.id.item_member_follow);
        }
    }
}
