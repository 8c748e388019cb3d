/*
 * Lets the user submit a Facebook profile URL to link to their account. The field starts with the
 * link from the Facebook SDK's current profile. Pressing link sends the trimmed URL through
 * userService and shows a loading indicator, and the result arrives on the Otto event bus as
 * OnFbAccountLinked or OnError. Those events reach this activity only between onResume and
 * onPause, while it is registered.
 */
package com.bralazo.app.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralazo.app.R;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnFbAccountLinked;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.utils.MessageUtils;
import com.facebook.Profile;
import com.facebook.share.widget.LikeView;
import com.squareup.otto.Subscribe;

public class LinkFacebookActivity extends BaseActivity implements View.OnClickListener {

    private LoadingIndicator loadingIndicator;
    private EditText etUrl;

    private Button btnLink;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);
        findViewById(R.id.facebook_toolbar_back).setOnClickListener(this);
        loadingIndicator = new LoadingIndicator(this);

        etUrl = findViewById(R.id.facebook_url);
        btnLink = findViewById(R.id.facebook_link);
        // Profile.getCurrentProfile() is dereferenced directly, so a logged-in Facebook profile
        // must exist when this screen opens.
        etUrl.setText(Profile.getCurrentProfile().getLinkUri().toString());
        btnLink.setOnClickListener(this);

        // The link button and field are enabled here when the stored profile's isActiveFb flag is
        // set, or later in onActivityResult on any RESULT_OK, whatever the request code.
        if (appPreferences.getProfile().isActiveFb()) {
            btnLink.setEnabled(true);
            etUrl.setEnabled(true);
        }

        LikeView mLikeView = findViewById(R.id.facebook_like);
        mLikeView.setLikeViewStyle(LikeView.Style.BUTTON);
        mLikeView.setObjectIdAndType("https://www.social.example/sample-page", LikeView.ObjectType.PAGE);
    }

    @Override protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            btnLink.setEnabled(true);
            etUrl.setEnabled(true);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook_toolbar_back:
                finish();
                break;
            case R.id.facebook_link:
                String url = etUrl.getText().toString().trim();
                // A blank or whitespace-only entry only puts an error on the field; no request is
                // sent and no loader is shown.
                if (url.isEmpty()) {
                    etUrl.setError(getString(R.string.error_empty));
                } else {
                    userService.addFBurlToUser(url);
                    loadingIndicator.show();
                }
                break;
        }
    }

    @Subscribe public void onFbAccountLinked(OnFbAccountLinked

                                                    event) {
        loadingIndicator.hide();
        // Requests the user's own profile again, then closes without waiting for that response.
        userService.getMyProfile();
        MessageUtils.showPopupMessage(this, "Facebook account linked");
        finish();
    }

    /**
     * Reacts to any OnError posted while this activity is registered, hiding the loader and
     * showing a retry message; the activity stays open.
     */
    @Subscribe public void onError(OnError event) {
        loadingIndicator.hide();
        MessageUtils.showPopupMessage(this, "Can`t link Facebook account. Try again");
    }
}
