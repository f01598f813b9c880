/*
 * Stand-in for the Google Analytics v2 SDK's Tracker (shrunken name ak), which no registry serves.
 * It sends nothing over the network: each hit goes to the queue of q, unless the app opted out.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ak {

    Context context;
    private final Map<String, String> params = new HashMap<>();

    ak(Context context) {
        this.context = context;
    }

    /** Sets a parameter that every later hit of this tracker carries. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit: the tracker's parameters overlaid with the hit's own. */
    public void a(Map<String, String> hit) {
        if (u.a(context).c()) {
            return;
        }
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        q.a().hits.add(sent);
    }
}
