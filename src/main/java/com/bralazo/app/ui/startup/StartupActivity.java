/*
 * Runs the first-launch onboarding: a StepperLayout hosts the steps built by the nested adapter,
 * and this activity listens to it. Each step change is logged to analytics and to UserEvents. When
 * the stepper completes, the activity clears the first-launch flag, switches on and starts
 * automatic wallpaper downloading, schedules the checker alarm, and opens the system
 * live-wallpaper chooser set to this app's wallpaper service. Whatever the chooser returns, the
 * activity then opens MainActivity and closes itself.
 */
package com.bralazo.app.ui.startup;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bralazo.app.R;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.services.BralazoWallpaperService;
import com.bralazo.app.services.UserEvents;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.utils.MiscUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

import timber.log.Timber;

public class StartupActivity extends BaseActivity implements StepperLayout.StepperListener {

    /**
     * Marks the live-wallpaper chooser result in onActivityResult; any other request code is
     * passed to the superclass.
     */
    private static final int REQUEST_CODE_SET_WALLPAPER = 1;

    private StepperLayout stepperLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startup);

        this.stepperLayout = findViewById(R.id.startup_stepperLayout);

        stepperLayout.setAdapter(new MyStepperAdapter(getSupportFragmentManager(), this));
        stepperLayout.setListener(this);
        stepperLayout.setCompleteButtonVerificationFailed(true);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so MainActivity opens whether the user set the wallpaper
        // or cancelled the chooser.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCompleted(View completeButton) {

        // The flag is cleared before the chooser launch, so it stays cleared even when that launch
        // fails and the activity just finishes.
        appPreferences.setFirstLaunch(false);

        // The shared downloader instance is switched to automatic mode before the download with
        // true is started on that same instance.
        WallpaperDownloader
                .getInstance(cacheService, this, appPreferences)
                .setAuto(true);

        WallpaperDownloader
                .getInstance(cacheService, this, appPreferences)
                .startDownloading(true);

        MiscUtils.scheduleWallpaperCheckerAlarm(this);

        try {
            Intent setWallPaper = new Intent();
            setWallPaper.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

            String pkg = getPackageName();
            String cls = BralazoWallpaperService.class.getCanonicalName();
            // The extra names this app's own wallpaper service, so the chooser opens on that
            // wallpaper rather than on a list to pick from.
            setWallPaper.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(pkg, cls));
            startActivityForResult(setWallPaper, REQUEST_CODE_SET_WALLPAPER);
        } catch (ActivityNotFoundException anfe) {
            Timber.e(anfe);
            finish();
        }
    }

    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // Each step change logs an "onboarding" event whose bundle holds a fixed step label and
        // the new position, for example position 0 for the collection picker.
        Bundle bundle = new Bundle();
        bundle.putString("step", "startup_step_selected");
        bundle.putInt("position", newStepPosition);
        analytics.logEvent("onboarding", bundle);

        UserEvents.regEvent("StartupActivity2");
    }

    @Override
    public void onReturn() {

    }


    public static class MyStepperAdapter extends AbstractFragmentStepAdapter {

        public MyStepperAdapter(FragmentManager fm, Context context) {
            super(fm, context);
        }

        @Override
        public Step createStep(@IntRange(from = 0L) int position) {
            // Position 0 is the collection picker and position 1 is the result screen; any other
            // position yields null.
            switch (position) {
                case 0:
                    return new StartupCollectionsFragment();
                case 1:
                    return new StartupResultFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


}
