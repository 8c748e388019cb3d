/*
 * Shows wallpapers as cards in an endless list, binding the title, the author, an owned marker, a
 * thumbnail and a round creator avatar, and turns taps into streams. Each holder wires three click
 * targets to separate relays: the whole card, the footer and the action button. The listeners look
 * up the wallpaper from the holder's current adapter position at tap time and skip rows with no
 * position or no wallpaper. Stable ids come from the wallpaper's photo uuid, so a card keeps its
 * id as the list grows.
 */
package com.bralazo.app.ui.main.featured;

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
import butterknife.ButterKnife;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.ui.adapters.EndlessStateAdapter;
import com.bralazo.app.utils.ImageUtils;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import timber.log.Timber;

public final class FeaturedAdapter extends EndlessStateAdapter<Wallpaper, FeaturedAdapter.FeaturedHolder> {

    public FeaturedAdapter(@NonNull Context context) {
        super(context);
        // Stable ids let RecyclerView track rows by identity rather than by position; getItemId
        // supplies them.
        setHasStableIds(true);
    }

    /**
     * Relays never terminate with an error or completion, and each click goes only to current
     * subscribers; clicks before anyone subscribes are dropped.
     */
    private final PublishRelay<Wallpaper> itemClickRelay = PublishRelay.create();
    private final PublishRelay<Wallpaper> footerClickRelay = PublishRelay.create();
    private final PublishRelay<Wallpaper> actionClickRelay = PublishRelay.create();

    public Observable<Wallpaper> getItemClicks() {
        return itemClickRelay;
    }

    public Observable<Wallpaper> getFooterClicks() {
        return footerClickRelay;
    }

    public Observable<Wallpaper> getActionClicks() {
        return actionClickRelay;
    }

    @Override
    public long getItemId(int position) {
        Wallpaper item = getItem(position);
        // The same uuid gives the same id on every bind. Positions without a wallpaper fall back
        // to the base class id.
        return item != null ? item.getPhoto_uuid().hashCode() : super.getItemId(position);
    }

    @Override
    protected FeaturedHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wallpaper, parent, false);
        return new FeaturedHolder(view);
    }

    @Override
    protected void onBindItemHolder(FeaturedHolder holder, Wallpaper wallpaper) {
        Context context = holder.itemView.getContext();

        holder.titleView.setText(wallpaper.getPhoto_title());
        holder.authorView.setText(wallpaper.getCreator_name());
        // The marker shows only when the user already has this photo.
        holder.addedView.setVisibility(wallpaper.isUserHasPhoto() ? View.VISIBLE : View.GONE);


        getImageRequestBuilder(context, wallpaper.getPhoto_uuid())
                .transform(new MultiTransformation(new CenterCrop()))
                .into(holder.imageView);

        getAvatarRequestBuilder(context, wallpaper.getCreator_logo_uuid())
                .into(holder.avatarView);


        // Every bind shows the set-as-wallpaper button and hides the menu, so no recycled holder
        // keeps other settings.
        holder.actionButton.setText(R.string.button_set_as_wallpaper);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.menuButton.setVisibility(View.GONE);
    }

    /**
     * The avatar is centre-cropped and then cut to a circle, with an avatar placeholder shown
     * while it loads.
     */
    private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getAvatarUrl(uuid))
                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                .placeholder(R.drawable.placeholder_avatar);
    }

    /**
     * Thumbnail request with a light colour placeholder, no fade animation and a centre crop.
     */
    private GlideRequest<Drawable> getImageRequestBuilder(Context context, String uuid) {
        return GlideApp.with(context)
                .load(ImageUtils.getImageUrl(uuid, "THUMB"))
                .placeholder(R.color.colorLight4)
                .dontAnimate()
                .centerCrop();
    }

    final class FeaturedHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_wallpaper_footer)         ViewGroup footerView;
        @BindView(R.id.item_wallpaper_footer_title)   TextView titleView;
        @BindView(R.id.item_wallpaper_footer_author)  TextView authorView;
        @BindView(R.id.item_wallpaper_image)          ImageView imageView;
        @BindView(R.id.item_wallpaper_footer_avatar)  ImageView avatarView;
        @BindView(R.id.item_wallpaper_action)         Button actionButton;
        @BindView(R.id.item_wallpaper_added)          ImageView addedView;
        @BindView(R.id.item_wallpaper_menu)           View menuButton;

        FeaturedHolder(View itemView) {
            super(itemView);

            // Binding must come before the listeners below, because actionButton and footerView
            // are null until they are bound.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> {
                // Read at tap time. NO_POSITION means the holder has no current position, so the
                // tap is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Wallpaper wallpaper = getItem(position);
                    if (wallpaper != null) {
                        itemClickRelay.accept(wallpaper);
                    } else {
                        // A position without a wallpaper is only logged; nothing is emitted.
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });

            actionButton.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    Wallpaper wallpaper = getItem(position);

                    if (wallpaper != null) {
                        actionClickRelay.accept(wallpaper);
                    } else {
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });

            // The footer sits inside the card, so its own listener takes footer taps and sends
            // them to a separate relay instead of the card's.
            footerView.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    Wallpaper wallpaper = getItem(position);

                    if (wallpaper != null) {
                        footerClickRelay.accept(wallpaper);
                    } else {
                        Timber.w("Item is null for position %d", position);
                    }
                }
            });
        }
    }

}
