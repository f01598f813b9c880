package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reads what the manifest says of a screen.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * The screen's theme from the manifest (the application's when the screen names none), or 0.
     */
    public static int getThemeResId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
