/*
 * Robolectric tests that screen starts, the analytics preference, the wallpaper action and ad
 * banners produce the expected analytics hits. Each test reads the hits GAServiceManager has
 * recorded through sent, after clearHits has dispatched, and so emptied, those left from earlier
 * tests. The ad tests also run the main looper so the banner's load and the late start of the ad
 * network finish.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.support.v7.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {

    /**
     * The screen name an appview hit of the grid screen carries.
     */
    private static final String INDEX = Gallery64782.class.getCanonicalName();

    @Before
    public void clearHits() {
        GAServiceManager.getInstance().dispatchLocalHits();
    }

    /**
     * Pairs each hit's type (&t) with one parameter, giving for example "appview:" plus the class
     * name; a hit without the parameter gives "null" after the colon.
     */
    private static List<String> sent(String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> hit : GAServiceManager.getInstance().hits) {
            values.add(hit.get("&t") + ":" + hit.get(key));
        }
        return values;
    }

    @Test
    public void startingAScreenSendsItsAppview() {
        Robolectric.buildActivity(Gallery64782.class).setup();
        assertTrue(sent("&cd").contains("appview:" + INDEX));
    }

    @Test
    public void theAnalyticsPreferenceTurnsHitsOffAndOn() {
        // commit writes at once, and the change reaches MivorioApplication's listener, which opts
        // analytics out before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_analytics", false).commit();
        ActivityController<Gallery64782> first = Robolectric.buildActivity(Gallery64782.class).setup();
        // Start, pause and stop all run while opted out, and no hit is recorded.
        first.pause().stop();
        assertTrue(GAServiceManager.getInstance().hits.isEmpty());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_analytics", true).commit();
        // Exactly one appview after opting back in shows that nothing from the opted-out start was
        // held and sent later.
        first.start();
        assertEquals(List.of("appview:" + INDEX), sent("&cd"));
    }

    @Test
    public void setAsWallpaperSendsItsEvent() {
        // The grant lets the wallpaper action run at once instead of asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();
        // Group 1 is the wallpaper action and id 0 the first photo, whose asset path becomes the
        // event label.
        RoboMenuItem wallpaper = new RoboMenuItem(0);
        wallpaper.setGroupId(1);
        index.onContextItemSelected(wallpaper);
        assertTrue(sent("&ea").contains("event:Set picture as"));
        assertTrue(sent("&el").contains("event:Gallery64782/gallery_0/sunrise.jpg"));
    }

    @Test
    public void aBannerLandsInTheAdLayoutAndReportsItsCallbacks() {
        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class).setup().get();
        idleMainLooper();
        LinearLayout layout = pager.findViewById(R.id.contentAdLayout);
        AdView banner = (AdView) layout.getChildAt(0);
        assertTrue(sent("&ea").contains("event:Received"));

        // Clears the setup's hits so the next assertion sees only the failure and then the click.
        GAServiceManager.getInstance().dispatchLocalHits();
        // The listener is called directly with a failure.
        banner.getAdListener().onAdFailedToLoad(2);
        banner.performClick();
        assertEquals(List.of("event:Failed (Nothing Received)", "event:Clicked"), sent("&ea"));
    }

    @Test
    public void theBannerLoadsAgainWhenTheNetworkIsReadyLate() {
        // the network of a new app is not ready yet when its first screen is created
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).create().get();
        // Idling lets the late network start, so the first banner's failure is followed by a
        // second banner's success; loadBanner empties the layout first, leaving one child.
        idleMainLooper();
        assertEquals(List.of("event:Failed (Nothing Received)", "event:Received"), sent("&ea"));
        assertEquals(1, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());
    }
}
