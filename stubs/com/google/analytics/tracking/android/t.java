/*
 * Stand-in for the Google Analytics v2 SDK's GAUsage (shrunken name t), which no registry serves:
 * it records which SDK features were used.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {

    public enum a_2 {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t INSTANCE = new t();

    final Set<a_2> used = EnumSet.noneOf(a_2.class);
    private boolean disabled;

    public static t a() {
        return INSTANCE;
    }

    public synchronized void a(a_2 field) {
        if (!disabled) {
            used.add(field);
        }
    }

    /** While true, uses are not recorded. */
    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}
