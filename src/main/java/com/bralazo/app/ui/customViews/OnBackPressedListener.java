package com.bralazo.app.ui.customViews;

/**
 * Backpress listener.
 * Invoke onBackPressed to listen backpress event
 */
public interface OnBackPressedListener {
    /**
     * The boolean result goes back to whoever dispatched the back press.
     */
    boolean onBackPressed();
}
