/*
 * Stand-in for the AdMob SDK's MobileAds, which no registry serves. It contacts no ad server: the
 * network becomes ready on the main thread's next turn after the app first asks for it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {

    private static Context appContext;
    private static InitializationStatus status;
    private static final List<OnInitializationCompleteListener> waiting = new ArrayList<>();

    /** Readies the network for the app; listener hears when it is ready. */
    public static synchronized void initialize(Context context, OnInitializationCompleteListener listener) {
        if (appContext != context.getApplicationContext()) {
            // a new app process starts the network anew
            appContext = context.getApplicationContext();
            status = null;
            waiting.clear();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            });
        }
        if (listener != null) {
            waiting.add(listener);
        }
        if (status != null) {
            complete();
        }
    }

    private static void complete() {
        List<OnInitializationCompleteListener> listeners;
        synchronized (MobileAds.class) {
            status = new InitializationStatus();
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(status);
        }
    }

    /** The status once the network is ready, else null. */
    public static synchronized InitializationStatus getInitializationStatus() {
        return status;
    }
}
