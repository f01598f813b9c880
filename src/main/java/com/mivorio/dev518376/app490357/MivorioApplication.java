package com.mivorio.dev518376.app490357;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

/**
 * The application: starts analytics and the ad network, and hands changes of the enable_analytics
 * preference on to analytics.
 */
public class MivorioApplication extends Application
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.initTracker(getApplicationContext());
        MobileAds.initialize(this, null);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("enable_analytics".equals(key)) {
            // enabled means not opted out
            Analytics.handlePreferenceChange(this, !sharedPreferences.getBoolean(key, true));
        }
    }
}
