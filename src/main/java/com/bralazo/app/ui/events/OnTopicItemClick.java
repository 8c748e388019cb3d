package com.bralazo.app.ui.events;

import com.bralazo.app.data.model.Topic;

/**
 * Click event for a topic; a plain new Topic() stands for all topics.
 */
public class OnTopicItemClick {
    private Topic topic;

    public OnTopicItemClick(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
