/*
 * Subclasses add their RxJava subscriptions to disposables.
 */
package com.bralazo.app.utils;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

// Clears collected subscriptions when the view model is cleared
public class RxAwareAndroidViewModel extends AndroidViewModel {
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public RxAwareAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // clear disposes every collected subscription but, unlike dispose, leaves the container
        // able to take new ones. It runs before super.onCleared.
        disposables.clear();
        super.onCleared();
    }
}
