/*
 * Stand-in for the Google Analytics v2 SDK's GoogleAnalytics (shrunken name u), which no registry
 * serves: the app's opt-out, kept in the app's preferences, and its trackers.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;

public class u {

    private final Context context;
    private final SharedPreferences prefs;

    private u(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("gaOptOut", Context.MODE_PRIVATE);
    }

    public static u a(Context context) {
        return new u(context.getApplicationContext());
    }

    /** Sets whether the app is opted out; while it is, no hit is sent. */
    public void a(boolean optOut) {
        prefs.edit().putBoolean("optOut", optOut).commit();
    }

    public boolean c() {
        return prefs.getBoolean("optOut", false);
    }

    /** A new tracker for the given tracking id and name. */
    public ak a(String trackingId, String name) {
        ak tracker = new ak(context);
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
