/*
 * Glide listener that, once a drawable loads, gives the bound AspectLockedImageView the drawable's
 * width-to-height ratio, clamped between MIN_RATIO and MAX_RATIO. Both callbacks return false, so
 * Glide still delivers the resource or the failure to its target as usual.
 */
package com.bralazo.app.ui.wallpaper;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralazo.app.ui.customViews.AspectLockedImageView;

import timber.log.Timber;

class AspectRatioRequestListener implements RequestListener<Drawable> {

    private static final float MIN_RATIO = 0.6f;
    private static final float MAX_RATIO = 1.7778f;

    private AspectLockedImageView imageView;

    public AspectRatioRequestListener(AspectLockedImageView view) {
        imageView = view;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Float division keeps the fraction; for example, a 400 by 1000 drawable gives 0.4, which
        // the check below raises to 0.6.
        float ratio = ((float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight());

        // A zero intrinsic height makes the ratio positive infinity, which this branch clamps to
        // MAX_RATIO.
        if (ratio > MAX_RATIO) {
            ratio = MAX_RATIO;
        } else if (ratio < MIN_RATIO) {
            ratio = MIN_RATIO;
        }

        imageView.setAspectRatio(ratio);
        Timber.i("onSizeReady > aspect ratio: %s", ratio);
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Nothing is changed on failure, so the view keeps its current aspect ratio.
        return false;
    }
}
