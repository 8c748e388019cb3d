/*
 * Wraps Facebook SDK login behind LoginProvider and passes each outcome to a LoginCallback. The
 * constructor registers this object with the shared LoginManager through its own CallbackManager.
 * The login overloads start a read-permission login from a fragment or an activity. The host must
 * pass its activity results to consumeResult so the CallbackManager can dispatch them to
 * onSuccess, onCancel or onError. Success is reported only once a current Profile exists, waiting
 * on a ProfileTracker when the profile has not loaded yet.
 */
package com.bralazo.app.ui.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class FacebookProvider implements LoginProvider, FacebookCallback<LoginResult>{
    /**
     * Read permissions sent with every login call from either overload.
     */
    private List<String> permissions = Arrays.asList("email", "public_profile");
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final LoginManager loginManager = LoginManager.getInstance();
    private LoginCallback callback;
    private ProfileTracker mProfileTracker;

    public FacebookProvider(LoginCallback callback) {
        // Registering on the singleton LoginManager is what lets results forwarded through
        // consumeResult reach this instance's callback methods.
        loginManager.registerCallback(callbackManager, this);
        this.callback = callback;
    }


    @Override
    public void login(Fragment from) {
        loginManager.logInWithReadPermissions(from, permissions);
    }

    @Override
    public void login(Activity from) {
        loginManager.logInWithReadPermissions(from, permissions);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is judged by whether a current Profile is cached, not by any access token.
        return Profile.getCurrentProfile() != null;
    }

    @Override
    public void consumeResult(int requestCode, int resultCode, Intent data) {
        // Without this call from the host's onActivityResult, none of the FacebookCallback methods
        // below would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        if (Profile.getCurrentProfile() == null) {
            // Wait for the profile to be fetched before reporting success
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Tracking stops at the first profile change, so each tracker reports success
                    // once.
                    mProfileTracker.stopTracking();
                    callback.onLoginSuccess();
                }
            };
        } else {
            callback.onLoginSuccess();
        }

    }

    @Override
    public void onCancel() {
        // goes here when user closes Facebook login dialog
        callback.onLoginFailure();
    }

    @Override
    public void onError(FacebookException error) {
        callback.onLoginFailure();
    }

}
