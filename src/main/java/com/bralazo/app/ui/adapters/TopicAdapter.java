/*
 * Shows topics as fixed-width, selectable titles and keeps one of them highlighted. The selection
 * is held in currentTopic and matched by name during binding. A tap changes the selection, redraws
 * every row so the old highlight clears, and posts OnTopicItemClick. setItemSize must be called
 * before rows are created, because onCreateViewHolder reads it as the row width.
 */
package com.bralazo.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.ui.events.OnTopicItemClick;

import java.util.List;

public class TopicAdapter extends AbstractAdapter<Topic> {

    /**
     * Width in pixels given to each new row. It stays 0 until setItemSize is called, and rows
     * created earlier keep their old width.
     */
    private int itemSize;
    /**
     * Compared by name during binding, so topics that share a name are highlighted together.
     */
    private Topic currentTopic;

    public TopicAdapter(Context context, List<Topic> dataset) {
        super(context, dataset);
        currentTopic = new Topic();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TopicViewHolder holder = (TopicViewHolder) viewHolder;
        final Topic item = dataset.get(position);

        holder.title.setText(item.getName());

        if (currentTopic.getName().equals(item.getName())) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }

        // Every row is refreshed because the previously selected row, wherever it is, must lose
        // its selected state.
        holder.title.setOnClickListener(v -> {
            currentTopic = item;
            notifyDataSetChanged();
            eventBus.post(new OnTopicItemClick(item));
        });
    }

    /**
     * Lets the owner change the selection without posting a click event.
     */
    public void setCurrentTopic(Topic topic) {
        currentTopic = topic;
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    private static class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        TopicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_filter_title);
        }
    }
}
