/*
 * Snapshot of a paged list, with final fields holding the loaded items, the last loaded page,
 * progress flags and an error message. Each transition returns a new state, so callers replace
 * their reference. A typical path is init, then refreshing or firstPage, then repeated loadingMore
 * and nextPage, with failure possible at any step. allPagesLoaded becomes true once a page arrives
 * with fewer items than a full page.
 */
package com.bralazo.app.ui.main;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class NewPagingState<T> {

    /**
     * Page number before any page has loaded; firstPage moves it to 1.
     */
    public static final int NO_PAGE = 0;

    @Nullable public final List<T> items;
    public final int currentPage;
    public final boolean loadingMore;
    public final boolean refreshing;
    public final boolean allPagesLoaded;
    @Nullable public final String errorMessage;

    private NewPagingState(@Nullable List<T> items,
                           int currentPage,
                           boolean loadingMore,
                           boolean refreshing,
                           boolean allPagesLoaded,
                           @Nullable String errorMessage) {
        this.items = items;
        this.currentPage = currentPage;
        this.loadingMore = loadingMore;
        this.refreshing = refreshing;
        this.allPagesLoaded = allPagesLoaded;
        this.errorMessage = errorMessage;
    }

    /**
     * Returns an empty state with nothing loaded and no errors.
     */
    public static <T> NewPagingState<T> init() {
        return new NewPagingState<>(null, NO_PAGE, false, false, false, null);
    }

    /**
     * Keeps the current items and page visible during a reload and clears any error.
     */
    public NewPagingState refreshing() {
        return new NewPagingState(items, currentPage, false, true, true, null);
    }

    /**
     * Replaces the items and sets the page to 1. With 20 per page, 20 items leaves more to load,
     * while 13 marks all pages loaded. items must not be null.
     */
    public NewPagingState firstPage(List<T> items, int itemsPerPage) {
        return new NewPagingState<>(items,
                1,
                false,
                false,
                items.size() < itemsPerPage,
                null);
    }

    public NewPagingState loadingMore() {
        return new NewPagingState<>(items, currentPage, true, false, false, null);
    }

    /**
     * Copies the old items and then appends, so the previous state's list is not modified. For
     * example, page 2 with 40 items plus 15 new items of 20 per page gives page 3 with 55 items,
     * all loaded. nextItems must not be null.
     */
    public NewPagingState nextPage(List<T> nextItems, int itemsPerPage) {
        List<T> newItems = new ArrayList<>();
        if (items != null) newItems.addAll(items);
        newItems.addAll(nextItems);
        return new NewPagingState<>(newItems,
                currentPage + 1,
                false,
                false,
                nextItems.size() < itemsPerPage,
                null);
    }

    /**
     * Keeps the items and page so the list stays shown, and clears both progress flags alongside
     * the error.
     */
    public NewPagingState failure(String errorMessage) {
        return new NewPagingState<T>(items,
                currentPage,
                false,
                false,
                false,
                errorMessage);
    }

    @Override
    public String toString() {
        // Reports only the item count, not the items, and prints 0 when items is null.
        return "NewPagingState{" +
                "itemsCount=" + (items != null ? items.size() : 0) +
                ", currentPage=" + currentPage +
                ", loadingMore=" + loadingMore +
                ", refreshing=" + refreshing +
                ", allPagesLoaded=" + allPagesLoaded +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

}
