/*
 * Stand-in for the Google Analytics v2 SDK's GAServiceManager (shrunken name q), which no registry
 * serves. Hits wait in a queue; a dispatch logs them and empties it. No network.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class q {

    private static final q INSTANCE = new q();

    /** Hits sent and not yet dispatched, oldest first. */
    public final List<Map<String, String>> hits = new ArrayList<>();
    int dispatchPeriod;

    public static q a() {
        return INSTANCE;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches the queued hits. */
    public void c() {
        for (Map<String, String> hit : hits) {
            Log.i("GAV2", "dispatch " + hit);
        }
        hits.clear();
    }
}
