package com.bralazo.app.ui.main;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable paging snapshot for the main lists; each transition returns a new state. Pages are
 * 0-based, so currentPage -1 means no page loaded yet.
 */
public final class PagingState<T> {

    /**
     * The api counts pages in hundreds ("numberOfHundreds"), so a page holds 100 items and a
     * shorter page is the last one.
     */
    private static final int PAGE_SIZE = 100;

    @Nullable public final List<T> items;
    public final int currentPage;
    public final boolean inProgress;
    public final boolean allPagesLoaded;
    @Nullable public final String errorMessage;

    private PagingState(@Nullable List<T> items,
                        int currentPage,
                        boolean inProgress,
                        boolean allPagesLoaded,
                        @Nullable String errorMessage) {
        this.items = items;
        this.currentPage = currentPage;
        this.inProgress = inProgress;
        this.allPagesLoaded = allPagesLoaded;
        this.errorMessage = errorMessage;
    }

    /**
     * A fresh load: no items and no page yet.
     */
    public static <T> PagingState<T> init(boolean inProgress) {
        return new PagingState<>(null, -1, inProgress, false, null);
    }

    /**
     * Keeps the items and page while the next page is requested.
     */
    public PagingState<T> inProgress() {
        return new PagingState<>(items, currentPage, true, false, null);
    }

    /**
     * Appends a page into a new list; e.g. 100 items plus 40 gives 140 and allPagesLoaded.
     */
    public PagingState<T> nextPage(List<T> page) {
        List<T> newItems = new ArrayList<>();
        if (items != null) newItems.addAll(items);
        newItems.addAll(page);
        return new PagingState<>(newItems, currentPage + 1, false, page.size() < PAGE_SIZE, null);
    }

    /**
     * Keeps the items and page, so the failed page is requested again on the next load more.
     */
    public PagingState<T> failure(String errorMessage) {
        return new PagingState<>(items, currentPage, false, false, errorMessage);
    }

    @Override
    public String toString() {
        return "PagingState{" +
                "itemsCount=" + (items != null ? items.size() : 0) +
                ", currentPage=" + currentPage +
                ", inProgress=" + inProgress +
                ", allPagesLoaded=" + allPagesLoaded +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
