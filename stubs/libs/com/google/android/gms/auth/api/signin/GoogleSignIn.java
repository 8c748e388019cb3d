// Stand-in for Google sign-in (Google Play services auth), which cannot run off a device with
// Play services. Its "sign-in screen" is GoogleSignInActivity: it asks for an email and answers
// with an account whose id token is "google:" + email.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The intent to start for a result; the result's data goes to getSignedInAccountFromIntent.
     */
    public static Intent getSignInIntent(Context context) {
        return new Intent(context, GoogleSignInActivity.class);
    }

    /**
     * The signed-in account, or null when the sign-in was cancelled.
     */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL) == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInActivity.EXTRA_ID_TOKEN));
    }
}
