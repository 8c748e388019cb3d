/*
 * Lists the user's own collections as rows, each with a name, a center-cropped thumbnail of the
 * collection's random photo, and a following marker shown when isCreatorFollower is true. Tapping
 * a row posts OnAddPhotoToCollectionClick carrying the whole collection object on the event bus;
 * the adapter itself makes no other change. The rows come from the base class list, so setDataset
 * or animateTo update what is shown.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.ui.events.OnAddPhotoToCollectionClick;
import com.bralazo.app.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CollectionNameAdapter extends AbstractAdapter<MyCollection> {

    public CollectionNameAdapter(Context context, List<MyCollection> dataset) {
        super(context, dataset);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection_name, parent, false);
        return new CollectionViewHolder(view);
    }

    /**
     * Builds the thumbnail request: a placeholder colour while loading, no fade-in, and a
     * center-crop.
     */
    private GlideRequest<Drawable> getImageRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getImageUrl(uuid, "THUMB"))
                .placeholder(R.color.colorLight4)
                .dontAnimate()
                .transform(new MultiTransformation<>(new CenterCrop()));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectionViewHolder vh = ((CollectionViewHolder) holder);

        final MyCollection collection = dataset.get(position);
        final Context context = vh.itemView.getContext();

        vh.name.setText(collection.getName());

        getImageRequestBuilder(context, collection.getRandom_photo_uuid()).into(vh.image);

        // GONE frees the marker's space in the row. Because holders are reused, the visibility is
        // set on every bind, in both directions.
        vh.following.setVisibility(collection.isCreatorFollower() ? View.VISIBLE : View.GONE);

        // The listener captures the collection bound at this position. A row that moves without
        // being rebound still posts that collection.
        vh.itemView.setOnClickListener(view -> eventBus.post(new OnAddPhotoToCollectionClick(collection)));
    }

    /**
     * Looks up the row's views once when the holder is created.
     */
    private static class CollectionViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private SimpleDraweeView image;
        private ImageView following;

        CollectionViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.item_collection_name);
            image = view.findViewById(R.id.item_collection_icon);
            following = view.findViewById(R.id.item_collection_following);
        }
    }
}
