package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts an ad banner into a screen's ad layout and reports its outcome to Analytics.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    /**
     * Replaces what the layout holds with a new banner; a null layout shows none. CONTENT is the
     * only placement, so every banner is the same kind.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacements.Placement placement) {
        if (layout == null) {
            return;
        }
        AdView banner = new AdView(activity);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Analytics.onAdReceived();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Analytics.onAdFailed();
            }

            @Override
            public void onAdClicked() {
                Analytics.onAdClicked();
            }
        });
        layout.removeAllViews();
        layout.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
