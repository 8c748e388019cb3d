/*
 * Lays out a RecyclerView list as the subclass's item rows followed, while paging is not finished,
 * by one footer row whose spinner or button shows the current load-more state. Subclasses create
 * and bind the item rows; this class decides which position is the footer, routes binding, and
 * turns footer button taps into emissions of one relay. Callers replace items through setItems or
 * clear and move the footer between states through setLoadMoreState, which sends the matching
 * insert, change or remove notification.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.app.R;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one extra row after the items for paging. Load-more states: 1 all pages
 * loaded (no row), 2 loading (a spinner row), 3 idle (a "load more" button row).
 */
public abstract class EndlessStateAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STATE_ALL_LOADED = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_IDLE = 3;

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    protected final LayoutInflater inflater;

    private final List<T> items = new ArrayList<>();
    private final PublishRelay<Object> loadMoreClickRelay = PublishRelay.create();
    /**
     * Starts at all-loaded, so a new adapter shows no footer until setLoadMoreState receives 2 or
     * 3.
     */
    private int loadMoreState = STATE_ALL_LOADED;

    public EndlessStateAdapter(@NonNull Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract VH onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemHolder(VH holder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // As getItemViewType stands, every item row has view type 0, so onCreateItemHolder
        // receives 0.
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            return new LoadMoreHolder(inflater.inflate(R.layout.item_load_more, parent, false), loadMoreClickRelay);
        }
        return onCreateItemHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer shows only the spinner in state 2 and only the button in state 3; in state 1
        // there is no footer row to bind.
        if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.progressView.setVisibility(loadMoreState == STATE_LOADING ? View.VISIBLE : View.GONE);
            loadMoreHolder.buttonView.setVisibility(loadMoreState == STATE_IDLE ? View.VISIBLE : View.GONE);
        } else {
            // The unchecked cast holds because every non-footer holder comes from
            // onCreateItemHolder.
            onBindItemHolder((VH) holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 items in state 2 or 3 give 6 rows with the footer at position 5; in state 1
        // they give 5.
        return items.size() + (loadMoreState == STATE_ALL_LOADED ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMorePosition(position) ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    public boolean isLoadMorePosition(int position) {
        // The footer always sits right after the last item, so its position equals the item count.
        return loadMoreState != STATE_ALL_LOADED && position == items.size();
    }

    /**
     * Null for the load-more row.
     */
    @Nullable
    public T getItem(int position) {
        // A position equal to the item count returns null; a negative position throws from the
        // list.
        return position < items.size() ? items.get(position) : null;
    }

    /**
     * Repeating the current state does nothing. Leaving state 1 inserts the footer, moving between
     * 2 and 3 redraws it in place, and entering 1 removes it. Example: with 4 items, going from 3
     * to 1 calls notifyItemRemoved(4). A value other than 1, 2 or 3 counts as a footer with both
     * spinner and button hidden.
     */
    public void setLoadMoreState(int state) {
        if (state == loadMoreState) return;
        // Read before assigning, because the notification depends on whether the footer existed
        // before the change.
        boolean hadRow = loadMoreState != STATE_ALL_LOADED;
        loadMoreState = state;
        if (state == STATE_ALL_LOADED) {
            notifyItemRemoved(items.size());
        } else if (hadRow) {
            notifyItemChanged(items.size());
        } else {
            notifyItemInserted(items.size());
        }
    }

    /**
     * Emits on each tap of the "load more" button.
     */
    public Observable<Object> getLoadMoreClickObservable() {
        // The relay itself is returned, so subscribers see taps from every footer holder this
        // adapter creates; a PublishRelay gives late subscribers no earlier taps.
        return loadMoreClickRelay;
    }

    public void clear() {
        items.clear();
        // A footer, if present, stays and now sits at position 0.
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with a copy of the list; null means no items.
     */
    public void setItems(@Nullable List<T> newItems) {
        items.clear();
        // Copies the elements, so later changes to newItems do not reach the adapter; a full
        // refresh follows because every row position may change.
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /**
     * Returns the adapter's own list; changing it without a notify call leaves the RecyclerView
     * out of step.
     */
    public List<T> getItems() {
        return items;
    }

    static final class LoadMoreHolder extends RecyclerView.ViewHolder {
        final View progressView;
        final View buttonView;

        LoadMoreHolder(View itemView, PublishRelay<Object> clickRelay) {
            super(itemView);
            progressView = itemView.findViewById(R.id.load_more_progress);
            buttonView = itemView.findViewById(R.id.load_more_button);
            // Each tap emits the clicked View through the relay.
            buttonView.setOnClickListener(clickRelay::accept);
        }
    }
}
