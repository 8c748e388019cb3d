/*
 * Shows collections in a grid of cells, each with a thumbnail, a name and a check mark when the
 * collection is selected, and reports taps as a stream. The adapter holds the item list and a set
 * of checked collection ids. The hosting fragment reads that same set through getCheckedItemIds,
 * changes it in place and then asks for a redraw. Taps travel from each view holder into a
 * PublishSubject that the fragment subscribes to.
 */
package com.bralazo.app.ui.startup;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

class StartupCollectionAdapter extends RecyclerView.Adapter<StartupCollectionAdapter.StartupCollectionViewHolder> {

    /**
     * Held weakly so the adapter does not keep the fragment alive; it is only handed to Glide to
     * tie image loads to that fragment.
     */
    private final WeakReference<Fragment> fragmentRef;
    private final PublishSubject<MemberCollectionShort> itemClickSubject;
    @NonNull
    private List<MemberCollectionShort> items;
    /**
     * This is a live set, not a copy: getCheckedItemIds returns this instance, and callers that
     * change it must call notifyDataSetChanged themselves.
     */
    @NonNull
    private Set<Integer> checkedItemIds;

    StartupCollectionAdapter(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.itemClickSubject = PublishSubject.create();

        this.items = Collections.emptyList();
        this.checkedItemIds = new HashSet<>();

        // Item ids come from the collection ids in getItemId, so RecyclerView can keep cells
        // matched to collections across full refreshes.
        setHasStableIds(true);
    }

    /**
     * Stores the given list reference itself and redraws every cell; it must stay non-null because
     * getItemCount reads its size.
     */
    public StartupCollectionAdapter setItems(@NonNull List<MemberCollectionShort> items) {
        this.items = items;
        notifyDataSetChanged();
        return this;
    }

    public StartupCollectionAdapter setCheckedItemIds(@NonNull Set<Integer> checkedItemIds) {
        this.checkedItemIds = checkedItemIds;
        notifyDataSetChanged();
        return this;
    }

    public Observable<MemberCollectionShort> getItemClickObservable() {
        return itemClickSubject;
    }

    private MemberCollectionShort getItem(int position) {
        return items.get(position);
    }

    @NonNull
    public Set<Integer> getCheckedItemIds() {
        return checkedItemIds;
    }

    @Override
    public long getItemId(int position) {
        MemberCollectionShort item = getItem(position);
        return item.getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StartupCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_startup_collection, parent, false);
        return new StartupCollectionViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StartupCollectionViewHolder holder, int position) {

        MemberCollectionShort collection = getItem(position);

        holder.nameView.setText(collection.getName());

        // A checked cell shows the check mark and its shadow and hides the name gradient; an
        // unchecked cell does the reverse. With checked ids {5, 7}, the cell for collection 5
        // shows the check mark.
        if (checkedItemIds.contains(collection.getId())) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkShadowView.setVisibility(View.VISIBLE);
            holder.nameGradientView.setVisibility(View.GONE);
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.checkShadowView.setVisibility(View.GONE);
            holder.nameGradientView.setVisibility(View.VISIBLE);
        }

        if (!fragmentRef.isEnqueued()) {
            getImageRequestBuilder(fragmentRef.get(), collection.getRandomPhotoUUID1())
                    .into(holder.imageView);
        } else {
            Timber.w("Fragment reference is enqueued! Skip image loading..");
        }
    }

    /**
     * Requests the thumbnail-size URL for the photo id, shows a light colour until the image
     * arrives, and skips the fade animation.
     */
    private GlideRequest<Drawable> getImageRequestBuilder(Fragment fragment, String photoUuid) {
        return GlideApp.with(fragment)
                .load(ImageUtils.getImageUrl(photoUuid, "THUMB"))
                .placeholder(R.color.colorLight4)
                .dontAnimate();
    }

    class StartupCollectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.collection_image)
        ImageView imageView;
        @BindView(R.id.collection_name)
        TextView nameView;
        @BindView(R.id.collection_name_gradient)
        View nameGradientView;
        @BindView(R.id.collection_check)
        View checkView;
        @BindView(R.id.collection_check_shadow)
        View checkShadowView;

        StartupCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // getAdapterPosition returns NO_POSITION while a cell is being removed or before
            // layout catches up; such taps are dropped instead of reading the wrong item.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    itemClickSubject.onNext(getItem(pos));
                }
            });
        }
    }


}
