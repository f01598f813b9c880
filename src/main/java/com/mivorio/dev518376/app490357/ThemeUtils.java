package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.util.TypedValue;

/**
 * Reads values of a screen's theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The theme's primary colour (colorPrimary).
     */
    public static int getThemeColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
