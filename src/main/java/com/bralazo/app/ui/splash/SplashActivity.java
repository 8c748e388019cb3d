/*
 * Splash screen that binds its progress and retry views, obtains a SplashViewModel, and asks
 * Firebase Dynamic Links whether the launching intent carried a link. When a link is found it is
 * stored through DeepLinksUtils for later handling. A missing link or a failed lookup is only
 * logged. onDestroy releases the view bindings and clears the disposables.
 */
package com.bralazo.app.ui.splash;

import android.arch.lifecycle.ViewModelProviders;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.utils.DeepLinksUtils;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public final class SplashActivity extends BaseActivity {

    private CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.progress_view)
    ProgressBar progressView;

    @BindView(R.id.retry_view)
    ImageButton retryView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_old);
        unbinder = ButterKnife.bind(this);

        SplashViewModel viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);

        // Both listeners are tied to this activity, so the task drops them if the activity stops
        // before the lookup completes.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    // pendingDynamicLinkData can be null when the intent carried no link, hence
                    // the two separate null checks.
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (deepLink != null) {
                        Timber.i("deepLink=%s", deepLink);
                        DeepLinksUtils.setPendingDeepLink(this, deepLink);
                    } else {
                        Timber.i("No pending dynamic links");
                    }
                })
                .addOnFailureListener(this, e -> Timber.w(e, "getDynamicLink:onFailure"));
    }


    @Override
    protected void onDestroy() {
        // The guard lets onDestroy run even if onCreate ended before the bind call assigned
        // unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
        disposables.clear();
        super.onDestroy();
    }
}
