/*
 * Requests external storage read and write permissions through RxPermissions. onResult receives
 * true only when both are granted, and stream errors are logged with Timber. The caller keeps the
 * returned Disposable and ends the subscription with it.
 */
package com.bralazo.app.utils;

import android.Manifest;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class PermissionUtils {
    public static Disposable checkAddPhotoPermission(final Activity activity, Consumer<Boolean> onResult) {
        return new RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(onResult, Timber::e);
    }

    private PermissionUtils() {
        throw new AssertionError("No instances");
    }
}
