/*
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * method signatures, and Android 15's android-all lacks it, so WallpaperManager fails to load
 * under sdk 35 without it. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
