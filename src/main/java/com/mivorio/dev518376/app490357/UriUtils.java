package com.mivorio.dev518376.app490357;

import android.net.Uri;

/**
 * Tells kinds of URIs apart and gives the text that shows one to the user.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /** A URI of this app's own screens (scheme mivorio). */
    public static boolean isAppUri(Uri uri) {
        return "mivorio".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The URI with its scheme in lower case. */
    public static Uri normalize(Uri uri) {
        return uri.normalizeScheme();
    }

    /** The URI as a user reads it, escapes decoded. */
    public static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A web URI's text without its http:// or https:// prefix. */
    public static String formatDisplayText(String text) {
        return text.replaceFirst("(?i)^https?://", "");
    }
}
