package com.mivorio.dev518376.app490357;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Features that the device can turn off.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * True when this device or its policy does not let the app set the wallpaper (asked from API 24).
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
