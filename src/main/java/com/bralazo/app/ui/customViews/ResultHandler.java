/*
 * Callback for an asynchronous result: ok carries the value, failure a message.
 */
package com.bralazo.app.ui.customViews;

public interface ResultHandler<T> {
    void ok(T result);

    void failure(String message);
}
