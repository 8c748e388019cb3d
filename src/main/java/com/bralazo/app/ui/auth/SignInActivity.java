package com.bralazo.app.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnLogin;
import com.bralazo.app.data.service.events.OnPasswordRecovery;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.splash.SplashActivityOld;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

/**
 * Sign in with email and password, sign up (the same screen with a username field), password
 * recovery for the typed email, and Google sign-in. After a login the splash routes again.
 */
public final class SignInActivity extends BaseActivity implements View.OnClickListener {

    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 20;

    private EditText etUsername;
    private EditText etEmail;
    private EditText etPassword;
    private Button btnSubmit;
    private TextView tvSwitch;

    private boolean signUpMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        etUsername = findViewById(R.id.sign_in_username);
        etEmail = findViewById(R.id.sign_in_email);
        etPassword = findViewById(R.id.sign_in_password);
        btnSubmit = findViewById(R.id.sign_in_submit);
        tvSwitch = findViewById(R.id.sign_in_switch);

        btnSubmit.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        findViewById(R.id.sign_in_forgot).setOnClickListener(this);
        findViewById(R.id.sign_in_google).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_submit:
                submit();
                break;
            case R.id.sign_in_forgot:
                String email = etEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    etEmail.setError(getString(R.string.error_empty));
                } else {
                    loadingIndicator.show();
                    authService.recoveryPassword(email);
                }
                break;
            case R.id.sign_in_switch:
                signUpMode = !signUpMode;
                etUsername.setVisibility(signUpMode ? View.VISIBLE : View.GONE);
                btnSubmit.setText(signUpMode ? R.string.button_sign_up : R.string.button_sign_in);
                tvSwitch.setText(signUpMode ? R.string.label_switch_to_sign_in : R.string.label_switch_to_sign_up);
                break;
            case R.id.sign_in_google:
                startActivityForResult(GoogleSignIn.getSignInIntent(this), GOOGLE_SIGN_IN_REQUEST_CODE);
                break;
        }
    }

    /**
     * Every empty field gets the error, and nothing is sent while one is empty.
     */
    private void submit() {
        String username = etUsername.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        boolean empty = false;
        if (signUpMode && username.isEmpty()) {
            etUsername.setError(getString(R.string.error_empty));
            empty = true;
        }
        if (email.isEmpty()) {
            etEmail.setError(getString(R.string.error_empty));
            empty = true;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.error_empty));
            empty = true;
        }
        if (empty) return;

        loadingIndicator.show();
        if (signUpMode) {
            // The inviter comes from the pending invite link, read by the service.
            authService.signUp(username, email, password);
        } else {
            authService.signIn(email, password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            GoogleSignInAccount account = resultCode == RESULT_OK
                    ? GoogleSignIn.getSignedInAccountFromIntent(data) : null;
            if (account != null) {
                Timber.i("Google account: %s", account.getEmail());
                loadingIndicator.show();
                authService.googleSignIn(account.getIdToken());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The token is already stored; the splash loads the profile and topics and routes on.
     */
    @Subscribe
    public void onLogin(OnLogin event) {
        loadingIndicator.hide();
        startActivity(new Intent(this, SplashActivityOld.class));
        finish();
    }

    @Subscribe
    public void onPasswordRecovery(OnPasswordRecovery event) {
        loadingIndicator.hide();
        showMessage(getString(R.string.message_password_recovery));
    }

    /**
     * The service shows the message of 401, 402 and other failures itself; sign-up's 409 and 410
     * come without one.
     */
    @Subscribe
    public void onError(OnError event) {
        loadingIndicator.hide();
        if (event.getCode() == 409) {
            showMessage(getString(R.string.error_auth_email_exists));
        } else if (event.getCode() == 410) {
            showMessage(getString(R.string.error_auth_username_exists));
        }
    }
}
