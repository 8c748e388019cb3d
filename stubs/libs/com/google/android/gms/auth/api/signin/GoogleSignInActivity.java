// Stand-in for Google sign-in (Google Play services auth): the account chooser. It asks for an
// email and returns RESULT_OK with that email and the id token "google:" + email; back cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Takes any non-blank email without checking that the account exists, and its id token is that
 * email with a prefix, where Google sign-in returns a Google-signed token.
 */
public final class GoogleSignInActivity extends Activity {

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditText emailView = new EditText(this);
        emailView.setId(android.R.id.edit);
        emailView.setHint("Google account email");
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        Button signInButton = new Button(this);
        signInButton.setId(android.R.id.button1);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(v -> {
            String email = emailView.getText().toString().trim();
            if (email.isEmpty()) {
                emailView.setError("Enter an email");
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_EMAIL, email);
            data.putExtra(EXTRA_ID_TOKEN, "google:" + email);
            setResult(RESULT_OK, data);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(emailView);
        layout.addView(signInButton);
        setContentView(layout);
    }
}
