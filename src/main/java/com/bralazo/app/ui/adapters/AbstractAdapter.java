/*
 * Holds the list behind a RecyclerView and tells the view about every change, while subclasses
 * create and bind the rows. The constructor takes the event bus and preferences from the
 * application object, and setEventBus can replace the bus later. animateTo turns the current list
 * into a new one in three passes: removals, then additions, then moves. Each pass goes through
 * removeItem, addItem or moveItem, so each change is announced as one row notification. The list
 * given to the constructor or setDataset is kept by reference, so changes made here also reach the
 * caller's list.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class AbstractAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataset = new ArrayList<>();

    protected Bus eventBus;

    protected AppPreferences appPreferences;

    @Deprecated
    protected Context context;

    @Override public int getItemCount() {
        // A null list, which the constructor or setDataset can store, counts as zero rows.
        return dataset != null ? dataset.size() : 0;
    }

    public AbstractAdapter(Context context, List<T> dataset) {
        super();
        this.dataset = dataset;
        this.context = context;
        eventBus = BralazoApp.get(context).getEventBus();
        appPreferences = BralazoApp.get(context).getAppPreferences();
    }

    @Inject
    public void setEventBus(Bus eventBus) {
        this.eventBus = eventBus;
    }

    public ArrayList<T> getDataset() {
        // Returns a copy, so callers cannot change the held list without a notification.
        return new ArrayList<>(dataset);
    }

    public void setDataset(List<T> dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    public void addToEnd(List<T> dataset) {
        // Appends to the held list and then redraws the whole list, not just the appended range.
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }

    public void animateTo(List<T> newDataset) {
        applyAndAnimateRemovals(newDataset);
        applyAndAnimateAdditions(newDataset);
        applyAndAnimateMovedItems(newDataset);
    }

    private void applyAndAnimateRemovals(List<T> newDataset) {
        // Walks backwards so that removing index i does not shift entries that are still to be
        // checked.
        for (int i = dataset.size() - 1; i >= 0; i--) {
            final T item = dataset.get(i);
            if (!newDataset.contains(item)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<T> newDataset) {
        // Runs after removals, so the indexes match the new list. For example, old [A,B,C] and new
        // [B,D,C]: removals leave [B,C], then D is inserted at 1, giving [B,D,C].
        for (int i = 0, count = newDataset.size(); i < count; i++) {
            final T item = newDataset.get(i);
            if (!dataset.contains(item)) {
                addItem(i, item);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<T> newDataset) {
        // For each item of the new list, from the end, moves it from where it now sits to its
        // target index. Items already in place are skipped.
        for (int toPosition = newDataset.size() - 1; toPosition >= 0; toPosition--) {
            final T item = newDataset.get(toPosition);
            final int fromPosition = dataset.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public void removeItem(int position) {
        dataset.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int position, T model) {
        dataset.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The index passed to add is applied to the list after the removal.
        final T model = dataset.remove(fromPosition);
        dataset.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public T getItem(int position) {
        return dataset.get(position);
    }
}
