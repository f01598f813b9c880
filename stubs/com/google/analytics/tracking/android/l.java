/*
 * Stand-in for the Google Analytics v2 SDK's EasyTracker (shrunken name l), which no registry
 * serves: the activity count, session timer and screen names that Analytics drives. No network.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {

    /** Time source for the session timeout. */
    public interface Clock {
        long a();
    }

    /** Looks up a setting by name. */
    public interface ParameterLoader {
        String a(String key);
    }

    private static l instance;

    /** Whether activity starts are reported as appview hits. */
    public boolean a = true;
    /** Number of started and not yet stopped activities. */
    public int b;
    /** Session timeout in milliseconds; 0 means none. */
    public long c = 30000;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names by activity class name. */
    public final Map<String, String> e = new HashMap<>();
    /** Screen names from string resources named after the activity class. */
    public final ParameterLoader f = new ParameterLoader() {
        @Override
        public String a(String key) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    };
    public final Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    /** Timer that ends the foreground state after the last stop. */
    public Timer h;
    public TimerTask i;
    /** Whether an activity of the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        super(context);
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Cancels a pending foreground timer. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Marks the app as left the foreground. */
    public class a_2 extends TimerTask {
        @Override
        public void run() {
            j = false;
        }
    }
}
