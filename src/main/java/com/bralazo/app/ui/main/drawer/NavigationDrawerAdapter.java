/*
 * Shows one flat list that mixes top-level drawer items and their sub items in a RecyclerView,
 * with a row layout for each element type. Expanding an item inserts its sub items into the shared
 * list right after it. Collapsing removes the run of sub items that follows it. The list itself
 * holds what is open on screen, while each item's expanded flag only picks the chevron. Clicks on
 * items without sub items, and on sub items, are posted to the event bus with the element's id.
 * The bus is filled by injection in the constructor, so it is set before any row can be clicked.
 */
package com.bralazo.app.ui.main.drawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.ui.events.OnDrawerItemClick;
import com.bralazo.app.ui.events.OnDrawerSubItemClick;
import com.bralazo.app.ui.main.drawer.model.AbstractDrawerItem;
import com.bralazo.app.ui.main.drawer.model.DrawerItem;
import com.bralazo.app.ui.main.drawer.model.DrawerSubItem;
import com.bralazo.app.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 1;
    private static final int SUBITEM = 2;

    private Context context;
    /**
     * The list passed in is kept by reference and edited in place on expand and collapse, so the
     * caller's list object changes too.
     */
    private List<AbstractDrawerItem> dataset;

    @Inject
    protected Bus eventBus;

    public NavigationDrawerAdapter(Context context, List<AbstractDrawerItem> dataset) {
        this.dataset = dataset;
        this.context = context;
        BralazoApp.get(context).getAppComponent().inject(this);
    }

    /**
     * Views for a top-level row: icon, name and the chevron that expands or collapses its sub
     * items.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private ImageView down;

        ItemHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_drawer_list_icon);
            this.name = itemView.findViewById(R.id.item_drawer_list_name);
            this.down = itemView.findViewById(R.id.item_drawer_list_down);
        }
    }

    private class SubItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView icon;
        private TextView name;

        SubItemHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_drawer_sublist_icon);
            this.name = itemView.findViewById(R.id.item_drawer_sublist_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, so the holder created always matches the element
        // type at that position.
        switch (viewType) {
            case ITEM:
                return new ItemHolder(inflater.inflate(R.layout.item_drawer_list, parent, false));

            case SUBITEM:
                return new SubItemHolder(inflater.inflate(R.layout.item_drawer_sublist, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            // Bind item
            case ITEM:
                final DrawerItem item = (DrawerItem) dataset.get(position);
                final ItemHolder itemHolder = (ItemHolder) holder;
                final int highlightColor;

                itemHolder.name.setText(item.getName());
                itemHolder.icon.setImageResource(item.getIcon());


                // A colour resource of -1 means the item has no colour of its own, so the default
                // body text colour is used.
                if (item.getColorRes() != -1) {
                    highlightColor = context.getResources().getColor(item.getColorRes());
                } else {
                    highlightColor = context.getResources().getColor(R.color.body_text_1);
                }


                itemHolder.name.setTextColor(highlightColor);

                // The chevron follows the item's stored flag, so a recycled row shows the right
                // direction after scrolling.
                if (item.isExpanded()) {
                    itemHolder.down.setImageResource(R.drawable.icon_chevron_up);
                } else {
                    itemHolder.down.setImageResource(R.drawable.icon_chevron_down);
                }

                // Hide the un-/collapse button if no sub items are available
                if (item.getSubItems().isEmpty()) {
                    itemHolder.down.setVisibility(View.GONE);
                } else {
                    itemHolder.down.setVisibility(View.VISIBLE);
                }

                // The listener captures this item and holder. Positions are read from the holder
                // at click time, because insertions above this row can shift it.
                itemHolder.itemView.setOnClickListener(v -> {

                    // Post click event when this item has no subitems
                    if (item.getSubItems().isEmpty()) {
                        eventBus.post(new OnDrawerItemClick(item.getId()));
                        return;
                    }

                    // (Expand) Insert sublist in dataset
                    if (!item.isExpanded()) {
                        item.setExpanded(true);
                        // Sub items go directly after the item. With the item at position 2 and
                        // three sub items, they land at 3, 4 and 5.
                        int subItemPosition = holder.getAdapterPosition() + 1;
                        for (DrawerSubItem subItem : item.getSubItems()) {
                            dataset.add(subItemPosition++, subItem);
                        }
                        itemHolder.down.setImageResource(R.drawable.icon_chevron_up);
                        // Notifies the same range the loop filled, starting right after the item.
                        notifyItemRangeInserted(holder.getAdapterPosition() + 1, item.getSubItems().size());
                    }
                    // (Collapse) Remove sublist from dataset
                    else {
                        item.setExpanded(false);
                        int subItemPosition = holder.getAdapterPosition() + 1;
                        // Removes every consecutive sub item after the item and stops at the end
                        // of the list or at the next top-level item. Removing at a fixed index
                        // shifts the next element into that index, so the index never advances.
                        while (subItemPosition < dataset.size() && dataset.get(subItemPosition) instanceof DrawerSubItem) {
                            dataset.remove(subItemPosition);
                        }
                        itemHolder.down.setImageResource(R.drawable.icon_chevron_down);
                        notifyItemRangeRemoved(holder.getAdapterPosition() + 1, item.getSubItems().size());
                    }
                });

                break;

            // Bind subitem
            case SUBITEM:
                final DrawerSubItem subItem = (DrawerSubItem) dataset.get(position);
                final SubItemHolder subItemHolder = (SubItemHolder) holder;

                // Set name
                subItemHolder.name.setText(subItem.getName());

                // An id of -1 marks a placeholder sub item. It gets the muted colour and no icon
                // (a recycled row's earlier image is cleared).
                if (subItem.getId() == -1) {
                    subItemHolder.name.setTextColor(context.getResources().getColor(R.color.colorLight4));
                    Glide.with(context).clear(subItemHolder.icon);
                } else {
                    // Real sub items get the dark text colour. Their icon, when present, is loaded
                    // as a thumbnail URL with a light colour placeholder.
                    subItemHolder.name.setTextColor(context.getResources().getColor(R.color.colorDark2));

                    // Load icon if possible
                    if (subItem.getIcon() != null) {
                        GlideApp.with(context)
                                .load(ImageUtils.getImageUrl(subItem.getIcon(), "THUMB"))
                                .placeholder(R.color.colorLight4)
                                .centerCrop()
                                .dontAnimate()
                                .into(subItemHolder.icon);
                    } else {
                        // Clears any image left from a recycled row when this sub item has no
                        // icon.
                        Glide.with(context).clear(subItemHolder.icon);
                    }
                }

                // Sub item clicks always post, including placeholder rows with id -1.
                subItemHolder.itemView.setOnClickListener(v -> eventBus.post(new OnDrawerSubItemClick(subItem.getId())));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataset.get(position);
        // Elements that are neither type map to -1.
        if (item instanceof DrawerItem) return ITEM;
        else if (item instanceof DrawerSubItem) return SUBITEM;
        else return -1;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the list reference and redraws every row; later expand and collapse edits act on
     * the new list.
     */
    public void setDataset(List<AbstractDrawerItem> dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

}
