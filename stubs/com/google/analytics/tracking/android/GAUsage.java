/*
 * Stand-in for the Google Analytics v2 SDK's GAUsage, which no registry serves: it records which
 * SDK features were used.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {

    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final GAUsage INSTANCE = new GAUsage();

    final Set<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public static GAUsage getInstance() {
        return INSTANCE;
    }

    public synchronized void setUsage(Field field) {
        if (!disabled) {
            used.add(field);
        }
    }

    /** While true, uses are not recorded. */
    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}
