/*
 * Shows the closing onboarding screen, whose subtitle is a string resource rendered as HTML; this
 * step never blocks the stepper.
 */
package com.bralazo.app.ui.startup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseFragment;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class StartupResultFragment extends BaseFragment implements Step {

    public StartupResultFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_startup_result, container, false);

        TextView subtitle = view.findViewById(R.id.set_wallpaper_subtitle);
        // Html.fromHtml turns the markup in the resource into styled text before it is set on the
        // view.
        subtitle.setText(Html.fromHtml(getString(R.string.set_wallpaper_subtitle)));

        return view;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public VerificationError verifyStep() {
        // Returning null means this step passes verification every time, so nothing on this screen
        // can stop completion.
        return null;
    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }
}
