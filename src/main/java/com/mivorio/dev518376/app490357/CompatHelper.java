package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Choices that depend on the platform: how a photo becomes the wallpaper.
 */
public final class CompatHelper {

    private CompatHelper() {
    }

    /**
     * True where the platform offers the "set picture as" chooser (ACTION_ATTACH_DATA, API 9).
     */
    public static boolean isChooserPreferred() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True when the platform's own wallpaper picker can take over from a missing chooser target.
     */
    public static boolean hasWallpaperFallback() {
        MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    /**
     * Opens the platform's wallpaper picker.
     */
    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.photo_context_menu_wallpaper)));
    }
}
