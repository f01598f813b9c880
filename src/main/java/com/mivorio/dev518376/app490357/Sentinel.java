package com.mivorio.dev518376.app490357;

/**
 * Singleton placeholder for Sentinel analytics.
 */
public final class Sentinel {

    private Sentinel() {}

    /**
     * INSTANCE is created on first access to this holder, not when Sentinel loads.
     */
    static final class InstanceHolder {
        public static final Sentinel INSTANCE = new Sentinel();
    }
}
