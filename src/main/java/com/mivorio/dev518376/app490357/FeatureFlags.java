package com.mivorio.dev518376.app490357;

import android.app.WallpaperManager;

/**
 * Features that the device can turn off.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * True when this device or its policy does not let the app set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
