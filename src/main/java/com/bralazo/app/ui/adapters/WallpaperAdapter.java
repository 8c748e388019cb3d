/*
 * Shows wallpapers as fixed-size portrait cards with a thumbnail, title, creator name and circular
 * creator avatar, plus controls that depend on the adapter type. Taps become event-bus posts: the
 * avatar and image open the creator or the photo, the action button asks to set the wallpaper, and
 * the menu shown in EDIT mode asks to edit or delete. Handlers that act on an item read its
 * adapter position at click time and drop the click when the row has none. setAddedIndicator uses
 * findItem to update one card's added marker in place.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.bralazo.app.ui.events.OnAvatarClick;
import com.bralazo.app.ui.events.OnPhotoItemActionClick;
import com.bralazo.app.ui.events.OnPhotoItemDeleteClick;
import com.bralazo.app.ui.events.OnPhotoItemEditClick;
import com.bralazo.app.ui.events.OnWallpaperClick;
import com.bralazo.app.utils.ImageUtils;

import java.util.List;

public class WallpaperAdapter extends AbstractAdapter<Wallpaper> {

	/**
	 * EDIT shows both the action button and the overflow menu, ADD shows only the action button,
	 * and EMPTY hides both.
	 */
	public enum WallpaperAdapterType {
		EDIT,
		ADD,
		EMPTY

	}

	/**
	 * Card width in pixels. onCreateViewHolder reads it, so setItemSize must be called before
	 * cards are created.
	 */
	private int itemSize;
	private WallpaperAdapterType adapterType;

	public WallpaperAdapter(Context context, List<Wallpaper> dataset, WallpaperAdapterType adapterType) {
		super(context, dataset);
		this.adapterType = adapterType;
		// Stable ids let RecyclerView match cards across updates by photo rather than by position.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the photo UUID's String hash, so a photo keeps its id wherever it moves. A
		// null entry falls back to the superclass id.
		Wallpaper wallpaper = dataset.get(position);
		return wallpaper != null
				? wallpaper.getPhoto_uuid().hashCode()
				: super.getItemId(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_old, parent, false);
		// Cards are portrait at 2:3: an itemSize of 200 gives 200 by 300, and an itemSize of 201
		// gives a height of 301.5 truncated to 301.
		itemView.setLayoutParams(new FrameLayout.LayoutParams(itemSize, (int) (itemSize * 1.5)));
		return new WallpaperViewHolder(itemView);
	}

	/**
	 * Crops the creator logo to a filled circle and shows the avatar placeholder while loading.
	 */
	private GlideRequest<Drawable> getAvatarRequestBuilder(Context context, String uuid) {
		return GlideApp.with(context)
				.load(ImageUtils.getAvatarUrl(uuid))
				.transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
				.placeholder(R.drawable.placeholder_avatar);
	}

	/**
	 * Loads the THUMB size of the photo with a plain colour placeholder and no transition, cropped
	 * to fill the card.
	 */
	private GlideRequest<Drawable> getImageRequestBuilder(Context context, String uuid) {
		return  GlideApp.with(context)
				.load(ImageUtils.getImageUrl(uuid, "THUMB"))
				.placeholder(R.color.colorLight4)
				.dontAnimate()
				.centerCrop();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
		final Wallpaper wallpaper = dataset.get(position);
		final Context context = holder.itemView.getContext();

		viewHolder.titleView.setText(wallpaper.getPhoto_title());
		viewHolder.authorView.setText(wallpaper.getCreator_name());

		// The marker shows whether the user already has this photo; setAddedIndicator changes the
		// flag and rebinds the card.
		viewHolder.addedView.setVisibility(wallpaper.isUserHasPhoto() ? View.VISIBLE : View.GONE);

		getImageRequestBuilder(context, wallpaper.getPhoto_uuid())
				.transform(new MultiTransformation<>(new CenterCrop()))
				.into(viewHolder.imageView);

		getAvatarRequestBuilder(context, wallpaper.getCreator_logo_uuid()).into(viewHolder.avatarView);

		viewHolder.avatarView.setOnClickListener(v -> eventBus.post(new OnAvatarClick(wallpaper.getCreator_uuid())));
		// The event gets the adapter's whole list as well as the photo UUID.
		viewHolder.imageView.setOnClickListener(v -> {
			OnWallpaperClick event = new OnWallpaperClick(wallpaper.getPhoto_uuid(), wallpaper.getPhoto_uuid());
			event.setDataset(dataset);
			eventBus.post(event);
		});

		if (adapterType == WallpaperAdapterType.EMPTY) {
			viewHolder.actionButton.setVisibility(View.GONE);
		} else {
			viewHolder.actionButton.setVisibility(View.VISIBLE);
			viewHolder.actionButton.setText(R.string.button_set_as_wallpaper);
			// The position is read at click time, not captured at bind, because items may have
			// moved since. NO_POSITION means the row is being removed or waits for layout, and the
			// click is dropped.
			viewHolder.actionButton.setOnClickListener(v -> {
				int actionPosition = holder.getAdapterPosition();
				if (actionPosition != RecyclerView.NO_POSITION) {
					eventBus.post(new OnPhotoItemActionClick(dataset.get(actionPosition)));
				}
			});
		}

		viewHolder.menuButton.setVisibility(adapterType == WallpaperAdapterType.EDIT ? View.VISIBLE : View.GONE);
		// The listener is attached for every type, but the button is visible, and so can be
		// tapped, only in EDIT mode.
		viewHolder.menuButton.setOnClickListener(v -> {
			PopupMenu popupMenu = new PopupMenu(context, viewHolder.menuButton);
			popupMenu.inflate(R.menu.menu_wallpaper_item);
			// The edit entry is shown only when the user owns the photo.
			popupMenu.getMenu().findItem(R.id.action_edit).setVisible(wallpaper.isUserOwner());
			popupMenu.setOnMenuItemClickListener(item -> {
				switch (item.getItemId()) {
					case R.id.action_edit:
						int editPosition = holder.getAdapterPosition();
						if (editPosition != RecyclerView.NO_POSITION) {
							eventBus.post(new OnPhotoItemEditClick(dataset.get(editPosition)));
						}

						break;
					case R.id.action_delete:
						String displayName = appPreferences.getProfile().getDisplayName();

						// Confirmation is asked only when the current profile's display name
						// matches the creator name and the photo is in the master collection; any
						// other delete is posted straight away.
						if (wallpaper.getCreator_name().equals(displayName) && wallpaper.isInMasterCollection()) {
							// The dialog can't be dismissed by the back key or an outside touch,
							// so the user must choose delete or cancel. The position is read again
							// when delete is pressed.
							new AlertDialog.Builder(context)
									.setTitle(R.string.dialog_delete_photo_title)
									.setMessage(R.string.dialog_delete_photo_message)
									.setPositiveButton(R.string.button_delete, (dialog, which) -> {
										int deletePosition = holder.getAdapterPosition();
										if (deletePosition != RecyclerView.NO_POSITION) {
											eventBus.post(new OnPhotoItemDeleteClick(dataset.get(deletePosition)));
										}
									}).setNegativeButton(R.string.button_cancel, null)
									.setCancelable(false)
									.show();
						} else {
							int deletePosition = holder.getAdapterPosition();
							if (deletePosition != RecyclerView.NO_POSITION) {
								eventBus.post(new OnPhotoItemDeleteClick(dataset.get(deletePosition)));
							}
						}

						break;
				}

				// Returning false reports the menu item as not handled here; the work has already
				// been posted as events.
				return false;
			});
			popupMenu.show();
		});


	}

	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
	}

	/**
	 * Ignores unknown UUIDs. Otherwise it updates the flag and rebinds only that card, with the
	 * non-null payload marking the change as partial.
	 */
	public void setAddedIndicator(String uuid, boolean added) {
		int position = findItem(uuid);
		if (position == RecyclerView.NO_POSITION) return;

		dataset.get(position).setUserHasPhoto(added);

		notifyItemChanged(position, new Object());
	}

	/**
	 * Linear scan that returns the first card whose photo UUID matches, or NO_POSITION (-1), so
	 * callers can compare the result directly with RecyclerView positions.
	 */
	private int findItem(String uuid) {
		for(int i = 0; i < dataset.size(); i++){
			if( dataset.get(i).getPhoto_uuid().equals(uuid)){
				return i;
			}
		}

		return RecyclerView.NO_POSITION;
	}


	/**
	 * ButterKnife.bind fills these fields through
	 * WallpaperAdapter$WallpaperViewHolder_ViewBinding, which throws if any id is missing from
	 * item_wallpaper_old.
	 */
	static class WallpaperViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_wallpaper_footer_title)
		TextView titleView;
		@BindView(R.id.item_wallpaper_footer_author)
		TextView authorView;
		@BindView(R.id.item_wallpaper_image)
		ImageView imageView;
		@BindView(R.id.item_wallpaper_footer_avatar)
		ImageView avatarView;
		@BindView(R.id.item_wallpaper_action)
		Button actionButton;
		@BindView(R.id.item_wallpaper_added)
		ImageView addedView;
		@BindView(R.id.item_wallpaper_menu)
		View menuButton;

		WallpaperViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
