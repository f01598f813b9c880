/*
 * Stand-in for the AdMob SDK's AdListener, which no registry serves: a banner's callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
