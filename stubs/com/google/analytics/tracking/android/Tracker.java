/*
 * Stand-in for the Google Analytics v2 SDK's Tracker, which no registry serves. It sends nothing
 * over the network: each hit goes to the queue of GAServiceManager, unless the app opted out.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    Context context;
    private final Map<String, String> params = new HashMap<>();

    Tracker(Context context) {
        this.context = context;
    }

    /** Sets a parameter that every later hit of this tracker carries. */
    public void set(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit: the tracker's parameters overlaid with the hit's own. */
    public void send(Map<String, String> hit) {
        if (GoogleAnalytics.getInstance(context).getAppOptOut()) {
            return;
        }
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        GAServiceManager.getInstance().hits.add(sent);
    }
}
