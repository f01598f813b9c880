/*
 * Stand-in for the AdMob SDK's AdRequest, which no registry serves: one request for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The network was not ready. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
