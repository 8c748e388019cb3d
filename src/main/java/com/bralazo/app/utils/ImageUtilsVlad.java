/*
 * Downloads images from URLs, writes bitmaps to files, and resizes, subsamples or crops bitmaps.
 * Download failures are caught, logged through Timber and reported as false or null rather than
 * thrown. decodeFile reads a file twice, first for its size and then with a sample size from
 * calculateInSampleSize. cropBitmap shrinks through getThumbnail before centring the result on a
 * new canvas. scaleBitmap sizes a bitmap against the wallpaper manager's desired minimum
 * dimensions.
 */
package com.bralazo.app.utils;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

public class ImageUtilsVlad {

    /**
     * Writes the image at url to the path file and returns true, or logs and returns false on any
     * exception. Without circular the raw bytes are copied unchanged. With circular the data must
     * decode as a bitmap, which is passed through ImageUtils.getCircleBitmap and re-encoded as
     * PNG.
     */
    public static boolean downloadImage(String file, String url, boolean circular) {
        try {
            URL urlObject = new URL(url);
            InputStream inputStream = new BufferedInputStream(urlObject.openStream());
            FileOutputStream outputStream = new FileOutputStream(file);

            if (!circular) {
                // The whole response is read in 1024-byte chunks and buffered in memory before a
                // single write to the file.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while (-1 != (n = inputStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, n);
                }
                byteArrayOutputStream.close();
                inputStream.close();
                byte[] finalBytes = byteArrayOutputStream.toByteArray();
                outputStream.write(finalBytes);
            } else {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Bitmap circleBitmap = ImageUtils.getCircleBitmap(bitmap);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                circleBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                inputStream.close();
                // Both bitmaps are recycled once their pixels are written, so neither can be drawn
                // afterwards.
                bitmap.recycle();
                circleBitmap.recycle();
            }


            outputStream.close();

            return true;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * Returns the decoded bitmap, or null when an exception is caught. BitmapFactory.decodeStream
     * also yields null when the bytes are not a decodable image.
     */
    public static Bitmap downloadImage(String url) {
        try {
            URL urlObject = new URL(url);
            InputStream inputStream = new BufferedInputStream(urlObject.openStream());

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            return bitmap;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Compresses bitmap into filePath with the given format and quality, then returns a File for
     * that path. A null bitmap or format returns null before any file is opened, and an exception
     * returns null after logging.
     */
    public static File saveToFile(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || format == null) return null;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(format, quality, out);
            return new File(filePath);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        } finally {
            // The stream is closed whether compress succeeded or threw; a failure to close is only
            // printed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales to the wallpaper manager's desired minimum size and keeps the aspect ratio. In height
     * mode the bitmap's height matches the desired height, and in width mode its width matches.
     * Autofit matches the larger side (portrait to height, landscape to width); autofill matches
     * the smaller side (portrait to width, landscape to height). Example: 1000x2000 with a desired
     * 1080x1920 in height mode gives width round(1000*1920/2000)=960, so the result is 960x1920.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, String scaleMode, WallpaperManager wallpaperManager) {
        double bitmapHeight = bitmap.getHeight();
        double bitmapWidth = bitmap.getWidth();

        double newScreenHeight = wallpaperManager.getDesiredMinimumHeight();
        double newScreenWidth = wallpaperManager.getDesiredMinimumWidth();

        double newBitmapWidth = 0;
        double newBitmapHeight = 0;

        if (scaleMode.equals("height")) {
            newBitmapWidth = (Math.round(bitmapWidth * (newScreenHeight / bitmapHeight * 1d)));
            newBitmapHeight = newScreenHeight;
        } else if (scaleMode.equals("width")) {
            newBitmapHeight = (Math.round(bitmapHeight * (newScreenWidth / bitmapWidth * 1d)));
            newBitmapWidth = newScreenWidth;
        } else if (scaleMode.equals("autofit")) {
            if (bitmapHeight >= bitmapWidth) {
                newBitmapHeight = newScreenHeight;
                newBitmapWidth = Math.round(bitmapWidth * (newScreenHeight / bitmapHeight * 1d));
            } else {
                newBitmapHeight = Math.round(bitmapHeight * (newScreenWidth / bitmapWidth * 1d));
                newBitmapWidth = newScreenWidth;
            }
        } else if (scaleMode.equals("autofill")) {
            if (bitmapHeight >= bitmapWidth) {
                newBitmapHeight = Math.round(bitmapHeight * (newScreenWidth / bitmapWidth * 1d));
                newBitmapWidth = newScreenWidth;
            } else {
                newBitmapWidth = Math.round(bitmapWidth * (newScreenHeight / bitmapHeight * 1d));
                newBitmapHeight = newScreenHeight;
            }
        }

        // Any other scaleMode leaves both sizes at 0, which Bitmap.createScaledBitmap rejects with
        // IllegalArgumentException. The final argument true turns on filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) newBitmapWidth, (int) newBitmapHeight, true);
    }

    /**
     * Decodes path in two passes. With inJustDecodeBounds set, only outWidth and outHeight are
     * filled and no pixels are allocated; the real decode then uses the sample size. The flag must
     * be reset to false before the second pass, or that pass would also return no bitmap.
     */
    public static Bitmap decodeFile(String path, int minWidth, int minHeight) {
        File fileToRead = new File(path);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileToRead.getPath(), bitmapOptions);
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, minWidth, minHeight);
        bitmapOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileToRead.getPath(), bitmapOptions);
    }

    /**
     * Returns 1 when the image fits within the required size in both dimensions, otherwise the
     * smaller of the rounded height and width ratios. Example: a 4000x3000 image with a required
     * 1000x1000 gives widthRatio 4 and heightRatio 3, so 3 is returned. The decoder may round a
     * value that is not a power of two down, here to 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requiredHeight || width > requiredWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / requiredHeight);
            final int widthRatio = Math.round((float) width / requiredWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Fills a width x height ARGB_8888 canvas with bitmap, shrunk so its larger side is at most
     * the larger of width and height, and centred; a smaller source is never enlarged. Example:
     * 1200x800 into 200x300 shrinks to 300x200 and is drawn at left -50 and top 50. That cuts 50
     * pixels from each side and leaves 50-pixel transparent bands at top and bottom.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        int size = width > height ? width : height;
        Bitmap thumbnail = getThumbnail(bitmap, size);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        float left = ((float) output.getWidth() - thumbnail.getWidth()) / 2;
        float top = ((float) output.getHeight() - thumbnail.getHeight()) / 2;
        canvas.drawBitmap(thumbnail, left, top, null);

        return output;
    }

    /**
     * Shrinks so the larger side equals thumbnailSize and never enlarges. A null bitmap gives
     * null. Example: 1200x800 with size 300 gives ratio 0.25 and a 300x200 result, scaled without
     * filtering.
     */
    public static Bitmap getThumbnail(Bitmap bitmap, float thumbnailSize) {
        if (bitmap == null) {
            return null;
        }

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratio = 1f;

        // Only scale down when the larger side exceeds the requested size
        float largestSide = width > height ? width : height;
        if (largestSide > thumbnailSize) {
            ratio = thumbnailSize / largestSide;
        }

        width *= ratio;
        height *= ratio;

        // Rounding keeps 1200x799 at ratio 0.25 as 300x200, because 199.75 rounds up to 200
        // instead of truncating to 199.
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), false);
    }
}
