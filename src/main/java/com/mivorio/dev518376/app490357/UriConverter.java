package com.mivorio.dev518376.app490357;

import android.net.Uri;

/**
 * Turns a link of the website into the URI handed to another app. Flag bit 8 drops the URI's
 * fragment (the part after #), which only the page itself can use.
 */
public final class UriConverter {

    private UriConverter() {
    }

    public static Uri convert(Uri uri, int flags) {
        if (BitFlags.hasFlag(flags) && uri.getFragment() != null) {
            return uri.buildUpon().fragment(null).build();
        }
        return uri;
    }

    /** The form of a URI that the browser gets. */
    public static Uri toExternal(Uri uri) {
        return convert(UriUtils.normalize(uri), 8);
    }
}
