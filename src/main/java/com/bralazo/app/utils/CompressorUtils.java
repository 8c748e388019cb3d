package com.bralazo.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import java.io.File;

public final class CompressorUtils {
    private CompressorUtils() {
        throw new AssertionError("No instances");
    }

    /**
     * Decodes imagePath and shrinks it with getThumbnail only when thumbnailSize is given. It then
     * writes a JPEG at the given quality. Any exception is printed and null is returned.
     */
    public static File compressToFile(Context context, String imagePath, String outputFile,
                                      @Nullable Integer thumbnailSize, int quality) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (thumbnailSize != null) {
                bitmap = ImageUtilsVlad.getThumbnail(bitmap, thumbnailSize);
            }
                return ImageUtilsVlad.saveToFile(bitmap, outputFile, Bitmap.CompressFormat.JPEG, quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap compressImageToBitmap(Context context, String imagePath,
                                               @Nullable Integer thumbnailSize) {

        // With no thumbnailSize the target is 0, so every decoded bitmap takes the getThumbnail
        // branch.
        int targetSize = thumbnailSize != null ? thumbnailSize : 0;

        try {
            // decodeFile returns null for an unreadable file. The exception that follows is caught
            // and null is returned.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if ((bitmap.getHeight() > targetSize || bitmap.getWidth() > targetSize)) {
                return ImageUtilsVlad.getThumbnail(bitmap, targetSize);
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
