/*
 * Builds absolute paths under the app's internal files directory, the external cache and the
 * public Pictures directory, creating directories on demand. It also maps between files and URIs:
 * through FileProvider under AUTHORITY for outgoing URIs, and through the MediaStore DATA column
 * for incoming ones. Every directory path ends with "/", so callers append a file name directly.
 */
package com.bralazo.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;

import timber.log.Timber;

public class FileUtils {

    /**
     * FileProvider.getUriForFile looks up the provider registered under this authority, so the two
     * must match.
     */
    public static final String AUTHORITY = "com.bralazo.app.fileprovider";




    /**
     * Only the directory is created. The file itself is not, so the result is just a path. For
     * example, "a.jpg" gives the external cache's images/a.jpg.
     */
    public static String createFileInImageDir(Context context, String imgName) {
        File f = new File(getImagesDir(context) + imgName);
        return f.getAbsolutePath();
    }

    /**
     * Queries the DATA column. When the resolver returns no cursor, it falls back to the URI's own
     * path. An IllegalArgumentException from the query or the column lookup is logged and null is
     * returned.
     */
    @Nullable
    public static String getPathForUri(Context context, Uri filePathUri) {
        if (filePathUri == null) {
            return null;
        }
        String filePath = null;
        try {
            String filePathColumn[] = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(filePathUri, filePathColumn, null, null, null);
            if (cursor == null) {
                filePath = filePathUri.getPath();
            } else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }
        return filePath;
    }



    public static Uri getUriForFile(Context context, String filePath) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(filePath));
    }

    public static String getCacheDir(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }

    /**
     * The path is in internal storage and is created if missing.
     */
    public static String getWallpapersDir(Context context) {
        String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/wallpapers/";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return path;
    }

    public static String getImagesDir(Context context) {
        String path = context.getExternalCacheDir().getAbsolutePath() + "/images/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * The path is a subfolder of the shared public Pictures directory.
     */
    public static String getExternalDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/bralazo/";
        new File(path).mkdirs();
        return path;
    }

    public static String getDBDir(Context context) {
        String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/db/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * Returns false for a null path, a missing file or a failed delete; File.delete removes a
     * folder only when it is empty.
     */
    public static boolean deleteFileOrFolder(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }
}
