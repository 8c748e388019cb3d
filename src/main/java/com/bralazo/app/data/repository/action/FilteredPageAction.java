package com.bralazo.app.data.repository.action;

/**
 * Asks for one page (0-based) of the list that filter selects.
 */
public class FilteredPageAction<F> extends Action {

    public final F filter;
    public final int page;

    public FilteredPageAction(F filter, int page) {
        this.filter = filter;
        this.page = page;
    }

    @Override
    public String toString() {
        return "FilteredPageAction{filter=" + filter + ", page=" + page + '}';
    }
}
