/*
 * Builds CDN URLs for photos and avatars from UUIDs and binds them, local files or resources into
 * Fresco SimpleDraweeViews. Every setter falls back to the same placeholder resource when its
 * input is empty. It also loads and saves bitmaps and crops them to circles. Two RxJava
 * Observables do the network work. downloadImage saves a URL to a path, turning avatars into
 * circle-cropped PNGs. generateNotificationImage composes a share card from a photo, an avatar,
 * text and a logo, and writes it to share.png in the images directory. Both reuse getAvatarUrl and
 * getCircleBitmap.
 */
package com.bralazo.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bralazo.app.R;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

public class ImageUtils {
    /**
     * These byte and count limits are public non-final statics, so any caller can change them at
     * runtime.
     */
    public static int MAX_IMAGE_CACHE_SIZE = 20971520; // 20Mo
    public static int MAX_IMAGE_CACHE_SIZE_PER_IMAGE = 1048576; // 1Mo
    public static int MAX_IMAGE_CACHE_COUNT = 20;
    public static int MAX_IMAGE_EVICTION_CACHE_SIZE = 5242880; // 5Mo
    public static int MAX_IMAGE_EVICTION_CACHE_COUNT = 5;

    /**
     * A null UUID is only logged; string concatenation still builds the URL, with the text "null"
     * in place of the UUID.
     */
    public static String getImageUrl(String imageUUID, String photoType){
        if (imageUUID == null){
            Timber.w("imageId == null");
        }
        return "http://cdn.gallery.example/webservice/api/v1_photo/getphoto_by_uuid?uuid=" + imageUUID + "&photo_type=" + photoType;
    }

    public static String getAvatarUrl(String avatarUUID){
        if (avatarUUID == null){
            Timber.w("avatarId == null");
        }
        return "http://cdn.gallery.example/webservice/api/V1_UserProfile/getlogo_by_uuid?uuid=" + avatarUUID;
    }

    @Deprecated
    public static void setImageIntoView(SimpleDraweeView view, String imageId, int width, int height, boolean progressive) {
        if (imageId == null || imageId.isEmpty()) {
            setImageIntoView(view, 0);
            return;
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getImageUrl(imageId, "THUMB")))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(progressive);

        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        view.setController(controller);
    }

    @Deprecated
    public static void setImageIntoView(SimpleDraweeView view, int drawableId) {
        // 0 is the sentinel used by every other setter for empty input, and it maps to the
        // colorLight4 placeholder.
        if (drawableId == 0) {
            drawableId = R.color.colorLight4;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(drawableId)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(false);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        view.setController(controller);
    }

    @Deprecated
    public static void setLocalImageIntoView(SimpleDraweeView view, String path) {
        if (path == null || path.isEmpty()) {
            setImageIntoView(view, 0);
            return;
        }
        Uri uri = Uri.parse("file://" + path);
        // The URI is evicted first, so a file rewritten at the same path is decoded again instead
        // of served from Fresco's cache.
        Fresco.getImagePipeline().evictFromCache(uri);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        view.setController(controller);
    }

    @Deprecated
    public static void setAvatarIntoView(SimpleDraweeView view, String avatarId, int avatarSize, boolean progressive) {
        if (avatarId == null || avatarId.isEmpty()) {
            setImageIntoView(view, 0);
            return;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getAvatarUrl(avatarId)))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(progressive);
        // The resize is square; a size of 0 or less skips resizing.
        if (avatarSize > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(avatarSize, avatarSize));
        }

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        view.setController(controller);
    }

    /**
     * An IOException, such as a missing file, is printed and null is returned. decodeStream also
     * yields null for data it cannot decode.
     */
    public static Bitmap getBitmapFromFile(String path) {
        Bitmap b = null;
        try {
            FileInputStream in = new FileInputStream(new File(path));
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Writes JPEG at a fixed quality of 90; an IOException is only logged.
     */
    public static void saveBitmapToFile(Bitmap img, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            img.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e){
            Log.d("saveBitmapToFile", "Cant save: " + e.getMessage());
        }
    }


    /**
     * Fits the source, centered, into a square whose side is its larger dimension, then draws a
     * rounded rect with radius side/2, which is a circle. For example, 200×100 gives side 200,
     * scale 1 and a vertical shift of 50. CLAMP repeats the edge pixels above and below the image.
     * The input bitmap is recycled, so callers must not use it afterwards.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        RectF srcRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dstRect = new RectF(0, 0, size, size);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        canvas.drawRoundRect(dstRect, size / 2, size / 2, paint);

        bitmap.recycle();
        return circleBitmap;
    }

    /**
     * There is no subscribeOn here, so the network and file work runs on whatever scheduler the
     * caller subscribes on. On success it emits localPath; any exception is logged and sent as
     * onError.
     */
    public static Observable<String> downloadImage(final String localPath, final String url, final boolean isAvatar) {

        return Observable.create(emitter -> {
            try {
                URL imageURL = new URL(url);
                InputStream inputStream = new BufferedInputStream(imageURL.openStream());
                FileOutputStream fileOut = new FileOutputStream(localPath);
                // A non-avatar image is buffered fully in memory in 1024-byte reads, then written
                // to the file unchanged.
                if (!isAvatar){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n = 0;
                    while (-1!=(n=inputStream.read(buf)))
                    {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    inputStream.close();
                    byte[] response = out.toByteArray();
                    fileOut.write(response);
                } else {
                    // An avatar is decoded, circle-cropped and stored as a lossless PNG, whatever
                    // its source format.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap croppedToCircle = getCircleBitmap(bitmap);
                    croppedToCircle.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                    inputStream.close();
                    bitmap.recycle();
                    croppedToCircle.recycle();
                }

                fileOut.close();

                Timber.d("Image downloaded: %s", localPath);
                emitter.onNext(localPath);
            } catch (Exception e) {
                Timber.e(e, "Image download failed: %s", localPath);
                emitter.onError(e);
            } finally {
                emitter.onComplete();
            }
        });
    }

    public static Observable<String> generateNotificationImage(final Context context, final LiveWallpaperInfo liveWallpaper){
        // The work runs on a new thread and results arrive on the main thread.
        return Observable.<String>create(emitter -> {
            URL imageURL = new URL("http://cdn.gallery.example/webservice/api/v1_photo/getphoto_by_uuid?uuid="
                    + liveWallpaper.getPhoto_uuid() + "&photo_type=ORIGINAL");
            InputStream inputStream = new BufferedInputStream(imageURL.openStream());
            Bitmap photo = BitmapFactory.decodeStream(inputStream);

            // The photo is scaled to 800 px wide (16 × 50), keeping its aspect ratio. For example,
            // 1600×1200 gives k = 0.5 and a size of 800×600.
            float width = 16 * 50;
            float k = width / photo.getWidth();
            photo = Bitmap.createScaledBitmap(photo, (int)(photo.getWidth()*k), (int)(photo.getHeight()*k), true);

            if (photo == null){
                emitter.onError(new Throwable());
                emitter.onComplete();
            }

            Bitmap avatar;

            // With a creator logo the avatar is fetched and circle-cropped; otherwise the bundled
            // placeholder avatar is used.
            if (liveWallpaper.getCreator_logo_uuid() != null && !liveWallpaper.getCreator_logo_uuid().isEmpty()){
                inputStream.close();
                imageURL = new URL(getAvatarUrl(liveWallpaper.getCreator_logo_uuid()));
                inputStream = new BufferedInputStream(imageURL.openStream());
                Bitmap tempAvatar = BitmapFactory.decodeStream(inputStream);

                avatar = getCircleBitmap(tempAvatar);
            } else {
                avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_avatar);
            }

            // The avatar becomes a square one eighth of the photo width: 800 px gives 100 px.
            avatar = Bitmap.createScaledBitmap(avatar, photo.getWidth()/8, photo.getWidth()/8, true);
            if (avatar == null){
                emitter.onError(new Throwable());
                emitter.onComplete();
            }


            int resultWidth = photo.getWidth();
            // The height adds, below the photo, a 16 px margin, the avatar, another 16 px, a 20 px
            // text line and a final 16 px. For example, 600 + 16 + 100 + 16 + 20 + 16 = 768.
            int resultHeight = photo.getHeight() + 16 + avatar.getHeight() + 16 + 20 + 16;

            Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();

            paint.setColor(Color.parseColor("#e9edec"));
            paint.setStyle(Paint.Style.FILL);
            // The background color fills the whole canvas before anything else is drawn, so the
            // strip below the photo shows it.
            canvas.drawPaint(paint);

            canvas.drawBitmap(photo, 0, 0, paint);

            // The avatar sits at x = 16, 16 px below the photo.
            canvas.drawBitmap(avatar, 16, photo.getHeight() + 16, paint);

            Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_word);
            // The logo is scaled to one eighth of the photo width (100 px at 800) and placed
            // bottom-right with 16 px margins.
            float k1 = (photo.getWidth() / 8f) / watermark.getWidth();
            watermark = Bitmap.createScaledBitmap(watermark, (int)(watermark.getWidth()*k1), (int)(watermark.getHeight()*k1), true);

            canvas.drawBitmap(watermark, resultWidth - watermark.getWidth() - 16, resultHeight - watermark.getHeight() - 16, paint);


            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(28);
            paint.setTextAlign(Paint.Align.LEFT);
            // The avatar is square, so its height equals its width and the text starts 16 px to
            // its right. The baseline is the avatar's vertical middle minus 8. With a 600 px photo
            // and a 100 px avatar, that gives x = 132 and y = 658.
            canvas.drawText(liveWallpaper.getTitle(), 16 + avatar.getHeight() + 16, 16 + photo.getHeight() + avatar.getHeight()/2 - 16/2f, paint);

            String copyrightOwnerName = liveWallpaper.getCopyRightOwnerName();
            if (TextUtils.isEmpty(copyrightOwnerName)){
                copyrightOwnerName = liveWallpaper.getCreator_name();
            }

            if (copyrightOwnerName == null){
                copyrightOwnerName = liveWallpaper.getCreator_name();
            }

            paint.setTextSize(20);
            // This line uses the same x as the title, with its baseline 28 px lower in that
            // example (y = 694).
            canvas.drawText(copyrightOwnerName, 16 + avatar.getHeight() + 16, 16 + photo.getHeight() + avatar.getHeight()/2 + 16 + 12, paint);

            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Right alignment makes this text end just left of the logo, with its baseline 20 px
            // above the bottom edge.
            canvas.drawText("Powered by   ", resultWidth - watermark.getWidth() - 16, resultHeight - 20, paint);

            // The file name is fixed, so each call overwrites the previous share image.
            String destination = FileUtils.getImagesDir(context) + "share.png";
            FileOutputStream fileOut = new FileOutputStream(destination);
            result.compress(Bitmap.CompressFormat.PNG, 100, fileOut);

            photo.recycle();
            avatar.recycle();
            watermark.recycle();
            fileOut.close();
            inputStream.close();

            emitter.onNext(destination);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
