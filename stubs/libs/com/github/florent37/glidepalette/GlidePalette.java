// Replaces GlidePalette: a Glide listener that, when the image is ready, builds its colour palette
// with the support library's Palette (in the background) and hands it to the callback.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Only the callback gets the palette; no views are coloured, whereas GlidePalette can also tint
 * backgrounds and text.
 */
public class GlidePalette implements RequestListener<Drawable> {

    public interface PaletteBuilderInterceptor {
        Palette.Builder intercept(Palette.Builder builder);
    }

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    private PaletteBuilderInterceptor interceptor;
    private CallBack callBack;

    /** The url names the image the listener is used for; the palette comes from what Glide loads. */
    public static GlidePalette with(String url) {
        // The url is ignored here, while GlidePalette keys its cache of palettes by it.
        return new GlidePalette();
    }

    public GlidePalette setPaletteBuilderInterceptor(PaletteBuilderInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Palette.Builder builder = Palette.from(toBitmap(resource));
        if (interceptor != null) {
            builder = interceptor.intercept(builder);
        }
        builder.generate(callBack::onPaletteLoaded);
        return false;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
