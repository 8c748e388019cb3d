/*
 * Hosts the collection screen: it reads an open mode and a collection id from the launching
 * intent, then puts either a details form (create) or an edit fragment into
 * R.id.collection_fragment. Creating is blocked with a dialog once the profile reaches its
 * collection limit. The activity listens on the event bus only between onResume and onPause; photo
 * action clicks received then start a live wallpaper lookup, and onDestroy disposes that lookup.
 * Back and toolbar-up presses go first to any fragment implementing OnBackPressedListener, and
 * fragments set the toolbar title through the two setToolbarTitle overloads.
 */
package com.bralazo.app.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.customViews.OnBackPressedListener;
import com.bralazo.app.ui.events.OnPhotoItemActionClick;
import com.bralazo.app.ui.payment.PaymentActivity;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

public final class CollectionActivity extends BaseActivity  {

    /**
     * Intent extra keys: callers put the open mode as an int and the collection id as a long under
     * these names.
     */
    public static final String EXTRA_OPEN_MODE = "com.facebook.drawee.backends.pipelineextras.EXTRA_OPEN_MODE";
    public static final String EXTRA_COLLECTION_ID = "com.facebook.drawee.backends.pipelineextras.COLLECTION_ID";

    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Taken from the intent, falling back to CREATE_COLLECTION when the extra is absent.
     */
    public int openMode;

    /**
     * Falls back to -1 when the extra is absent, and is passed to the edit fragment as it is.
     */
    public long collectionId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection);

        // Binding has to follow setContentView, because the toolbar is looked up in the inflated
        // layout; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        openMode = getIntent().getIntExtra(EXTRA_OPEN_MODE, CollectionOpenMode.CREATE_COLLECTION);
        collectionId = getIntent().getLongExtra(EXTRA_COLLECTION_ID, -1);

        // Mode 1 creates a new collection, anything else edits an existing one
        if (openMode == CollectionOpenMode.CREATE_COLLECTION) {
            // At the limit no fragment is added, and both dialog buttons finish the activity: the
            // positive one after starting PaymentActivity, the negative one directly.
            if (appPreferences.getProfile().isBelowCollectionLimit()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.collection_fragment, new CollectionDetailsFragment()).commit();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_max_collection_message)
                        .setPositiveButton(R.string.button_change, (dialog, which) -> {
                            startActivity(new Intent(this, PaymentActivity.class));
                            finish();
                        })
                        .setNegativeButton(R.string.button_cancel, (dialog, which) -> finish())
                        .show();
            }
        } else {
            Bundle bundle = new Bundle();
            // The edit fragment reads the id under this plain key, not under EXTRA_COLLECTION_ID.
            bundle.putLong("collection_id", collectionId);
            CollectionEditFragment fragment = new CollectionEditFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.collection_fragment, fragment).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so the @Subscribe handler below runs only
        // while the activity is in the foreground.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow is sent through onBackPressed so that fragments can intercept it
                // like a hardware back press.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        boolean handled = false;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof OnBackPressedListener) {
                    handled = ((OnBackPressedListener) fragment).onBackPressed();
                }
            }
        }

        // When no fragment reports the press as handled, the default back behaviour runs.
        if (!handled) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // unbind clears the bound toolbar field, and clear disposes pending wallpaper lookups so
        // their callbacks no longer run after destruction.
        unbinder.unbind();
        disposables.clear();

        super.onDestroy();
    }

    @Subscribe
    public void onPhotoItemActionClick(final OnPhotoItemActionClick event) {
        final Wallpaper photo = event.getPhoto();
        // The lookup is keyed by the photo's uuid. The result is logged and handed to
        // wallpaperManager with this activity; on failure the user sees a toast and the error is
        // logged.
        disposables.add(liveWallpaperService.getLiveWallpaperInfo(photo.getPhoto_uuid())
                .subscribe(
                        liveWallpaperInfo -> {
                            Timber.i("liveWallpaperInfo=%s", liveWallpaperInfo);
                            wallpaperManager.showWallpaperOnDesktop(this, liveWallpaperInfo);
                        }, throwable -> {
                            Toast.makeText(this, "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
                            Timber.e(throwable);
                        }
                ));
    }

    /**
     * Both setters do nothing when there is no action bar; this overload takes a string resource
     * id.
     */
    public void setToolbarTitle(final int resource) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(resource);
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

}
