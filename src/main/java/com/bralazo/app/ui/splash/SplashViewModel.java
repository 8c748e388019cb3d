/*
 * Holds splash state for the screen as LiveData of SubmitState, starting in progress. The
 * application's injection component fills the collection service, preferences and API fields
 * during construction. Those fields can be used only after the constructor's inject call.
 */
package com.bralazo.app.ui.splash;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.ui.state.SubmitState;
import com.bralazo.app.utils.RxAwareAndroidViewModel;

import javax.inject.Inject;

public final class SplashViewModel extends RxAwareAndroidViewModel {
    @Inject
    CollectionService collectionService;
    @Inject
    AppPreferences appPreferences;
    @Inject
    BralazoApi api;

    private final MutableLiveData<SubmitState> states = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application) {
        super(application);
        BralazoApp app = BralazoApp.get(application);
        // The @Inject fields stay null until this call runs, so it must come before any use of
        // them.
        app.getAppComponent().inject(this);

        // postValue applies the state on the main thread later, so getStates can briefly hold no
        // value right after construction.
        states.postValue(SubmitState.inProgress());
    }

    /**
     * Returned as read-only LiveData so observers cannot change the state.
     */
    public LiveData<SubmitState> getStates() {
        return states;
    }
}
