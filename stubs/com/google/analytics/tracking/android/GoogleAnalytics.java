/*
 * Stand-in for the Google Analytics v2 SDK's GoogleAnalytics, which no registry serves: the app's
 * opt-out, kept in the app's preferences, and its trackers.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleAnalytics {

    private final Context context;
    private final SharedPreferences prefs;

    private GoogleAnalytics(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("gaOptOut", Context.MODE_PRIVATE);
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** Sets whether the app is opted out; while it is, no hit is sent. */
    public void setAppOptOut(boolean optOut) {
        prefs.edit().putBoolean("optOut", optOut).commit();
    }

    public boolean getAppOptOut() {
        return prefs.getBoolean("optOut", false);
    }

    /** A new tracker for the given tracking id and name. */
    public Tracker getTracker(String trackingId, String name) {
        Tracker tracker = new Tracker(context);
        tracker.set("&tid", trackingId);
        return tracker;
    }
}
