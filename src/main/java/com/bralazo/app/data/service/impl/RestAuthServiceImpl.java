/*
 * Implements AuthService's four account operations (Google sign-in, email sign-in, sign-up and
 * password recovery) as asynchronous calls on the injected BralazoApi. Each method returns at once
 * and reports its outcome only through the shared Otto bus. A 200 posts OnLogin or
 * OnPasswordRecovery, and a successful login first stores the returned token in AppPreferences.
 * Known error codes get a specific popup (none for the two sign-up codes) plus OnError with the
 * status. Other statuses and transport failures go to the inherited handleFailureResponse
 * overloads.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.net.Uri;

import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.api.model.GoogleSignInRequest;
import com.bralazo.app.data.api.model.SignUpRequest;
import com.bralazo.app.data.api.model.TokenResponse;
import com.bralazo.app.data.service.AuthService;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnLogin;
import com.bralazo.app.data.service.events.OnPasswordRecovery;
import com.bralazo.app.utils.DeepLinksUtils;
import com.bralazo.app.utils.MessageUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Bus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RestAuthServiceImpl extends AbstractRestService implements AuthService {

    /**
     * Injected rather than built with createRestService, so its client and converter come from
     * whoever constructs this service.
     */
    private final BralazoApi api;

    public RestAuthServiceImpl(Context context, AppPreferences appPreferences, Bus eventBus, BralazoApi api) {
        super(context, appPreferences, eventBus);
        this.api = api;
    }

    @Override
    public void googleSignIn(String token) {
        Timber.d("googleSignIn");
        // Identifies this app install to the server alongside the Google token.
        String deviceId = FirebaseInstanceId.getInstance().getId();

        // enqueue runs the request off the calling thread. On Android, Retrofit delivers
        // onResponse and onFailure on the main thread, where the popups are shown.
        api.googleSignIn(new GoogleSignInRequest(token, deviceId)).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.code() == 200) {
                    Timber.d("googleSignIn...done");
                    // The token is saved before OnLogin is posted, and Otto dispatches
                    // synchronously, so a subscriber reacting to the event already finds it in
                    // preferences. The "Google" label tells subscribers which flow produced the
                    // login.
                    appPreferences.setAuthToken(response.body().getToken());
                    eventBus.post(new OnLogin(response.body().getToken(), "Google"));
                } else if (response.code() == 401) {
                    Timber.d("googleSignIn...error");
                    MessageUtils.showPopupMessage(context, R.string.error_auth_not_found);
                    eventBus.post(new OnError(response.code()));
                } else if (response.code() == 402) {
                    Timber.d("googleSignIn...error");
                    MessageUtils.showPopupMessage(context, R.string.error_auth_not_activated);
                    eventBus.post(new OnError(response.code()));
                } else {
                    // Any other status, e.g. 500, falls to the shared handler, which shows the
                    // generic popup and posts OnError(500).
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Timber.e(t);
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void signIn(String email, String password) {
        Timber.d("signIn...");
        String deviceId = FirebaseInstanceId.getInstance().getId();

        // Email and password travel as separate parameters rather than a request object, and the
        // same Firebase ID is attached.
        api.signIn(email, password, deviceId).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.code() == 200) {
                    Timber.d("signIn...done");
                    appPreferences.setAuthToken(response.body().getToken());
                    eventBus.post(new OnLogin(response.body().getToken(), "Email"));
                } else if (response.code() == 401) {
                    Timber.d("signIn...error");
                    MessageUtils.showPopupMessage(context, R.string.error_auth_not_found);
                    eventBus.post(new OnError(response.code()));
                } else if (response.code() == 402) {
                    Timber.d("signIn...error");
                    MessageUtils.showPopupMessage(context, R.string.error_auth_not_activated);
                    eventBus.post(new OnError(response.code()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void signUp(String username, String email, String password) {
        Timber.d("signUp...");
        SignUpRequest request = new SignUpRequest(username, email, password);

        // A pending deep link carrying a userId query parameter marks the sign-up as an
        // invitation. For example, userId=42 sets inviterId to "42" and deviceId to the Firebase
        // ID. Without the link or the parameter, both stay unset.
        Uri uri = DeepLinksUtils.getPendingDeepLink(context);
        if (uri != null) {
            String userId = uri.getQueryParameter("userId");
            if (userId != null) {
                request.setInviterId(userId);
                request.setDeviceId(FirebaseInstanceId.getInstance().getId());
            }
        }
        // The Firebase ID is attached on every sign-up, invited or not.
        request.setFirebaseId(FirebaseInstanceId.getInstance().getId());
        api.signUp(request).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.code() == 200) {
                    Timber.d("signUp...done");
                    appPreferences.setAuthToken(response.body().getToken());
                    eventBus.post(new OnLogin(response.body().getToken(), "SignUp"));
                } else if (response.code() == 409) {
                    Timber.d("signUp...error");
                    eventBus.post(new OnError(response.code()));
                } else if (response.code() == 410) {
                    Timber.d("signUp...error");
                    eventBus.post(new OnError(response.code()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void recoveryPassword(String email) {
        Timber.d("recoveryPassword...");

        // Recovery returns no token, so the raw ResponseBody is taken and only its status is
        // checked.
        api.recoveryPassword(email).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Timber.d("recoveryPassword...done");
                    eventBus.post(new OnPasswordRecovery());
                } else if (response.code() == 401) {
                    Timber.d("recoveryPassword...error");
                    MessageUtils.showPopupMessage(context, R.string.error_auth_user_not_found);
                    eventBus.post(new OnError(response.code()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }
}
