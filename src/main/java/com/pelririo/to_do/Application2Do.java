/*
 * Application object that starts the Service2Do background service when the process is created and
 * hands out one shared analytics Tracker.
 */
package com.pelririo.to_do;

import android.app.Application;
import android.content.Intent;

import com.pelririo.to_do.utils.Service2Do;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class, handles some strategic operations
 */
public class Application2Do extends Application {

    private Tracker tracker;

    private void startBackgroundService(){
        Intent intent = new Intent(this, Service2Do.class);
        startService(intent);
    }

    @Override
    public void onCreate() {
        // Load AsyncTask early so it is initialized on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        super.onCreate();
        startBackgroundService();
    }

    /**
     * Synchronized lazy creation, so concurrent callers get the same Tracker, built once from the
     * analytics XML configuration.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.analytics);
        }
        return tracker;
    }

}
