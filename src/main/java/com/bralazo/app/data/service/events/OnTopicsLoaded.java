package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.Topic;

import java.util.List;

/**
 * Holds a list of Topic objects, stored as passed in and returned by its getter.
 */
public class OnTopicsLoaded {

    private List<Topic> topics;

    public OnTopicsLoaded(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
