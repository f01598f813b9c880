/*
 * Stand-in for the Google Analytics v2 SDK's EasyTracker, which no registry serves: the activity
 * count, session timer and screen names that Analytics drives. No network.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {

    /** Time source for the session timeout. */
    public interface Clock {
        long currentTimeMillis();
    }

    /** Looks up a setting by name. */
    public interface ParameterLoader {
        String getString(String key);
    }

    private static EasyTracker instance;

    /** Whether activity starts are reported as appview hits. */
    public boolean autoActivityTracking = true;
    /** Number of started and not yet stopped activities. */
    public int activitiesActive;
    /** Session timeout in milliseconds; 0 means none. */
    public long sessionTimeout = 30000;
    /** Time of the last activity stop. */
    public long lastOnStopTime;
    /** Screen names by activity class name. */
    public final Map<String, String> activityNameMap = new HashMap<>();
    /** Screen names from string resources named after the activity class. */
    public final ParameterLoader parameterFetcher = new ParameterLoader() {
        @Override
        public String getString(String key) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    };
    public final Clock clock = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };
    /** Timer that ends the foreground state after the last stop. */
    public Timer timer;
    public TimerTask timerTask;
    /** Whether an activity of the app is in the foreground. */
    public boolean isInForeground;
    /** Whether the next hit starts a new session. */
    public boolean startSession;

    private EasyTracker(Context context) {
        super(context);
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Cancels a pending foreground timer. */
    public synchronized void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void send(Map<String, String> hit) {
        if (startSession) {
            hit.put("&sc", "start");
            startSession = false;
        }
        super.send(hit);
    }

    /** Marks the app as left the foreground. */
    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            isInForeground = false;
        }
    }
}
