/*
 * Immutable value describing one step of a page load, built only through three static factories.
 * The private constructor means the field combinations are fixed by those factories.
 */
package com.bralazo.app.data.repository.result;

import java.util.List;

/**
 * One step of loading a page: in flight, loaded with its items, or failed with a message.
 */
public class PageResult<T> {

    /**
     * page is set in every shape; items is set only on success and errorMessage only on failure,
     * both null while in flight.
     */
    public final boolean inFlight;
    public final int page;
    public final List<T> items;
    public final String errorMessage;

    private PageResult(boolean inFlight, int page, List<T> items, String errorMessage) {
        this.inFlight = inFlight;
        this.page = page;
        this.items = items;
        this.errorMessage = errorMessage;
    }

    /**
     * The list reference is stored as given, not copied.
     */
    public static <T> PageResult<T> success(int page, List<T> items) {
        return new PageResult<>(false, page, items, null);
    }

    public static <T> PageResult<T> failure(int page, String errorMessage) {
        return new PageResult<>(false, page, null, errorMessage);
    }

    public static <T> PageResult<T> inFlight(int page) {
        return new PageResult<>(true, page, null, null);
    }

    @Override
    public String toString() {
        // Prints the item count rather than the items, or null when there is no list.
        return "PageResult{inFlight=" + inFlight +
                ", page=" + page +
                ", items=" + (items == null ? null : items.size()) +
                ", errorMessage=" + errorMessage + '}';
    }
}
