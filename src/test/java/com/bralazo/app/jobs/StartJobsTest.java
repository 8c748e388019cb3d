package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.ui.auth.SignInActivity;
import com.bralazo.app.ui.onboarding.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J1-J8: launch, onboarding, sign-in and the first run, against the server replacement. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        host = new AppHost(System.out);
    }

    @Test
    public void launchShowsOnboardingThenSignIn() throws Exception {
        Activity first = host.launch(null);
        assertTrue(first instanceof OnboardingActivity);
        assertTrue(BralazoApp.get(first).getAppComponent() != null);

        host.click("button_skip", 0);
        assertEquals(SignInActivity.class, host.top().getClass());
    }
}
