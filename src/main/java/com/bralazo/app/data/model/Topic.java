package com.bralazo.app.data.model;

/**
 * A topic as the server lists it (v1_topic). A new Topic() stands for all topics: its name is "*".
 */
public class Topic {

    private String name = "*";

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
