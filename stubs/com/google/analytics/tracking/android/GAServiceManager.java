/*
 * Stand-in for the Google Analytics v2 SDK's GAServiceManager, which no registry serves. Hits wait
 * in a queue; a dispatch logs them and empties it. No network.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    /** Hits sent and not yet dispatched, oldest first. */
    public final List<Map<String, String>> hits = new ArrayList<>();
    int dispatchPeriod;

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    /** Sets the dispatch period in seconds. */
    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches the queued hits. */
    public void dispatchLocalHits() {
        for (Map<String, String> hit : hits) {
            Log.i("GAV2", "dispatch " + hit);
        }
        hits.clear();
    }
}
