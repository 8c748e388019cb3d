/*
 * A token-entry search field: typed text is split into string tokens on comma, semicolon or space,
 * each token is shown as a TextView inflated from the search item layout, and tapping a token
 * deletes it.
 */
package com.bralazo.app.ui.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.app.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class SearchTokenizedView extends TokenCompleteTextView<String> {
    public SearchTokenizedView(Context context) {
        super(context);
        init();
    }

    public SearchTokenizedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTokenizedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected View getViewForObject(String s) {
        TextView view = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.item_search, (ViewGroup) getParent(), false);
        view.setText(s);
        return view;
    }

    /**
     * All three constructors call this, so the split characters and the delete-on-click style
     * apply however the view is created.
     */
    private void init() {
        setSplitChar(new char[]{',', ';', ' '});
        setTokenClickStyle(TokenClickStyle.Delete);
    }

    @Override
    protected String defaultObject(String completionText) {
        return completionText;
    }
}
