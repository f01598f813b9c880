/*
 * Stand-in for the AdMob SDK's InitializationStatus, which no registry serves: that the network is
 * ready.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
