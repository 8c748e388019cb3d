/*
 * Logs named custom events to Answers, tagging each with the device model, the OS release and the
 * Firebase instance ID; the nested classes hold shared event and parameter name strings.
 */
package com.bralazo.app.utils;

import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.iid.FirebaseInstanceId;

public final class Analytics {

    /**
     * The three attributes are read again on every call, so each event carries the values current
     * when it is logged.
     */
    public static void logAnswerCustom(String name) {
        String deviceModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String firebaseId = FirebaseInstanceId.getInstance().getId();

        CustomEvent customEvent = new CustomEvent(name)
                .putCustomAttribute("model", deviceModel)
                .putCustomAttribute("version", osVersion)
                .putCustomAttribute("firebaseId", firebaseId);

        Answers.getInstance().logCustom(customEvent);
    }

    public static class Event {
        public static final String ONBOARDING = "onboarding";
    }

    public static class Param {
        public static final String STEP = "step";
        public static final String POSITION = "position";
    }

}
