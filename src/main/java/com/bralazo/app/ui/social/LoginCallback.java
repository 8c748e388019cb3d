/*
 * Receives the single outcome of a login attempt, success or failure.
 */
package com.bralazo.app.ui.social;

public interface LoginCallback {
    void onLoginSuccess();

    void onLoginFailure();
}
