/*
 * Records a named user event twice: once through Analytics right away, and once as an HTTP GET
 * sent from a new background thread. regEvent reads the clock on the caller's thread, so the
 * reported date is the moment of the call, not of sending. sendEvent builds the query from the
 * event, that time, the Firebase instance id, the device model and the Android release.
 */
package com.bralazo.app.services;

import android.os.Build;

import com.bralazo.app.utils.Analytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import timber.log.Timber;

public final class UserEvents {

    public static void regEvent(String event) {
        Analytics.logAnswerCustom(event);
        final long time = System.currentTimeMillis();
        new Thread(() -> {
            try {
                sendEvent(event, time);
            } catch (Exception e) {
                Timber.e(e);
            }
        }).start();
    }

    private static void sendEvent(String event, long date) {
        final String model = Build.MODEL;
        final String android = Build.VERSION.RELEASE;
        final String url = "http://app.example/webservice/api/v1_regevent?" +
                "userid=" + FirebaseInstanceId.getInstance().getId() + "&" +
                "event=" + event + "&" +
                "date=" + date + "&" +
                "model=" + model + "&" +
                "android=" + android;
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.socket.timeout", 10000);
        HttpGet httpget = new HttpGet(url.replaceAll(" ", "%20"));
        try {
            client.execute(httpget);
        } catch (IOException e) {
            Timber.e(e);
        }
        // Shutdown runs after a success and also after a caught IOException, releasing the
        // client's connections.
        client.getConnectionManager().shutdown();
    }

    private UserEvents() {
        throw new AssertionError("No instances");
    }
}
