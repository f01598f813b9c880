/*
 * Asks the package manager for every activity of this package that answers a launcher intent,
 * builds each one through its Robolectric lifecycle, and prints and records its title. A screen
 * whose layout holds the gallery's recycler is checked to show one item per entry of the photo
 * file array. A screen with the web view is checked to have loaded the configured content URL. The
 * run ends by requiring that both the gallery and the website titles were seen.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher would: each launcher entry of the manifest, printing what its
 * screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    @Test
    public void eachLauncherEntryOpensItsScreen() throws Exception {
        // setPackage limits the query to this app's own entries, so launcher activities of other
        // installed packages never enter the loop.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> titles = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // The manifest name is resolved to a class at run time; asSubclass throws
            // ClassCastException if an entry is not an Activity, failing the test instead of
            // building it.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so views and adapters
            // made in those callbacks exist before they are looked up.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            System.out.println("== " + entry.activityInfo.name + ": title \"" + activity.getTitle() + "\"");
            titles.add(activity.getTitle().toString());
            RecyclerView grid = activity.findViewById(R.id.recycler);
            // findViewById returns null when the screen's layout lacks this id, so each check runs
            // only for screens that show that view.
            if (grid != null) {
                String[] names = activity.getResources().getStringArray(R.array.Gallery64782_photo_index_files);
                System.out.println("   grid: " + grid.getAdapter().getItemCount() + " items: " + String.join(", ", names));
                // The adapter count must equal the resource array length, e.g. a three-name array
                // must give three grid items.
                assertEquals(names.length, grid.getAdapter().getItemCount());
            }
            WebView web = activity.findViewById(R.id.webView1);
            if (web != null) {
                System.out.println("   web view: " + web.getUrl());
                assertEquals(activity.getString(R.string.Website646189_webview_content), web.getUrl());
            }
        }
        // Titles are compared as plain strings after toString, so a styled title still matches its
        // text.
        assertTrue(titles.contains("Photo Gallery"));
        assertTrue(titles.contains("Website"));
    }
}
