/*
 * Pairs a topic with a list of search terms; the repository turns both into each page request. The
 * factory methods fill any omitted part with a default Topic or a new empty list.
 */
package com.bralazo.app.data.repository.filter;

import android.support.annotation.NonNull;

import com.bralazo.app.data.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFilter {

    @NonNull
    public final Topic topic;

    /**
     * The reference is final, but the list itself can still be changed by whoever holds it.
     */
    @NonNull
    public final List<String> search;

    public WallpaperFilter(@NonNull Topic topic, @NonNull List<String> search) {
        this.topic = topic;
        this.search = search;
    }

    public static WallpaperFilter init() {
        return new WallpaperFilter(new Topic(), new ArrayList<>());
    }

    public static WallpaperFilter init(@NonNull List<String> search) {
        return new WallpaperFilter(new Topic(), search);
    }

    public static WallpaperFilter init(@NonNull Topic topic) {
        return new WallpaperFilter(topic, new ArrayList<>());
    }

    @Override
    public String toString() {
        return "FilterData{" +
                "topic=" + topic +
                ", search=" + search +
                '}';
    }
}
