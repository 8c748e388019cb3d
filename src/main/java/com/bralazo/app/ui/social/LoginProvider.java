/*
 * Contract for a social login source: start login from a fragment or an activity, query state, and
 * take back activity results.
 */
package com.bralazo.app.ui.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface LoginProvider {
    void login(Fragment from);

    void login(Activity from);

    boolean isLoggedIn();

    void consumeResult(int requestCode, int resultCode, Intent data);
}
