package com.bralazo.app.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.ui.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;

import timber.log.Timber;

/**
 * Full-screen, zoomable view of one wallpaper image (a remote URL or a file:// URI).
 */
public final class WallpaperImageActivity extends BaseActivity {

    private static final String EXTRA_URL = "com.bralazo.app.extra.IMAGE_URL";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.image_view)
    PhotoView imageView;

    private Unbinder unbinder;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WallpaperImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_image);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String url = getIntent().getStringExtra(EXTRA_URL);
        Timber.i("Image uri: %s", url);
        GlideApp.with(this)
                .load(url)
                .into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
