package com.mivorio.dev518376.app490357;

/**
 * Where the app shows ads.
 */
public final class AdPlacements {

    private AdPlacements() {
    }

    public enum Placement {
        /** The banner under a screen's content. */
        CONTENT
    }
}
