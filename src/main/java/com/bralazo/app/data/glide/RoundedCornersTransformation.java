/*
 * Glide bitmap transformation that clips an image to a rectangle inset by margin pixels, rounding
 * one or two chosen corners with the given radius and leaving the rest of the bitmap transparent.
 * equals, hashCode and the disk-cache key all depend on radius, margin and corner type, so Glide
 * reuses a cached result only for identical settings.
 */
package com.bralazo.app.data.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds only the corners that cornerType names, with radius px, inside a margin of margin px.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix for both hashCode and the disk-cache key, so this transformation's keys differ from
     * those of other transformations.
     */
    private static final String ID = "com.bralazo.app.data.glide.RoundedCornersTransformation";

    public enum CornerType {
        LEFT, TOP_RIGHT, BOTTOM_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the input's width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        // Radii in the order top-left, top-right, bottom-right, bottom-left (x and y each).
        float r = radius;
        float[] radii;
        // LEFT rounds top-left and bottom-left, TOP_RIGHT rounds only top-right, and the default
        // branch, reached only by BOTTOM_RIGHT, rounds bottom-right.
        switch (cornerType) {
            case LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, r, r};
                break;
            case TOP_RIGHT:
                radii = new float[]{0, 0, r, r, 0, 0, 0, 0};
                break;
            default:
                radii = new float[]{0, 0, 0, 0, r, r, 0, 0};
                break;
        }
        Path path = new Path();
        // Example: a 100 by 50 bitmap with margin 2 gives a rectangle from (2, 2) to (98, 48);
        // nothing outside it is drawn.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels in their own positions, so the path acts as a clip
        // mask over the unscaled image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches the result from the canvas so the canvas no longer refers to it once it is
        // returned.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Value equality lets Glide treat two separately built transformations with the same settings
     * as the same one.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + margin + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string joins ID, radius, margin and the enum name, encoded as UTF-8 bytes.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
