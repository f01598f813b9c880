/*
 * Checks the action bar of the app's screens: the gallery index shows no up arrow while the
 * website and the photo pager do. Pressing up on the pager must start the index with CLEAR_TOP and
 * finish the pager. A second test resolves the pager's theme to confirm its window background
 * color.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreenFrameTest {

    private static boolean showsUp(MivorioActivity screen) {
        // Masks the display options with DISPLAY_HOME_AS_UP; any nonzero result means the up arrow
        // is shown.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void detailAndWebsiteScreensGoUpToTheIndexWhichHasNoUp() {
        assertFalse(showsUp(Robolectric.buildActivity(Gallery64782.class).setup().get()));
        assertTrue(showsUp(Robolectric.buildActivity(Website646189.class).setup().get()));

        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class).setup().get();
        assertTrue(showsUp(pager));
        assertEquals("Photo Gallery", pager.getSupportActionBar().getTitle().toString());
        // android.R.id.home is the item id the action bar sends for the up arrow, and the handler
        // must report it consumed.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(pager).getNextStartedActivity();
        assertEquals(Gallery64782.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP returns to an index already on the back stack and removes the screens above it
        // instead of stacking a new copy.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void thePagerGetsThePinnedDetailStyle() {
        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class).setup().get();
        TypedValue background = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final color value
        // compared below.
        pager.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(pager.getResources().getColor(R.color.detail_background), background.data);
    }
}
