/*
 * Shows location strings, one per row, and posts OnLocationItemClick with the tapped string on the
 * event bus. Rows come from the base class list, so replacing or animating that list changes what
 * can be tapped.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.ui.events.OnLocationItemClick;

import java.util.List;

public class LocationAdapter extends AbstractAdapter<String> {

    /**
     * The list may be null, in which case the base class reports zero rows.
     */
    public LocationAdapter(Context context, List<String> dataset) {
        super(context, dataset);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LocationViewHolder vh = ((LocationViewHolder) holder);

        // Holders are reused, so the text is set on every bind from the current position.
        vh.name.setText(dataset.get(position));

        // The position is read at click time with getAdapterPosition, so insertions or removals
        // after binding do not send a stale entry. A row being removed (NO_POSITION) sends none.
        vh.name.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                eventBus.post(new OnLocationItemClick(dataset.get(adapterPosition)));
            }
        });
    }

    private static class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        LocationViewHolder(View view) {
            super(view);

            // The click listener is attached to this TextView, not to the whole row, so only taps
            // on the text post an event.
            name = view.findViewById(R.id.item_location_name);
        }
    }
}
