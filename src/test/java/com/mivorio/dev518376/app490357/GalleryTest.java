/*
 * Robolectric tests of the grid screen and its photo pager: thumbnails and opening the pager at a
 * tapped photo, set as wallpaper with, without and after a denied storage grant, sharing through
 * the asset provider and through a copied file, the pager's context menu, its permission
 * rationale, captions across pages and recreation, and the menu under a wallpaper policy. setUp
 * makes every AsyncTask run on the calling thread, so photo loads finish before the assertions,
 * and most tests idle the main looper before reading views. Context items are built with the grid
 * position as id and the action as group.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Content URIs of FileAssetProvider are this prefix followed by the asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev518376.app490357.provider.FileAssetProvider/";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs each AsyncTask, ImageLoadTask included, on the calling thread, so decoded photos
        // are cached and set as soon as a view is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The tests use group 1 for set as wallpaper and group 3 for share; the id is the grid
     * position.
     */
    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Where exported wallpapers land, under the public Pictures directory.
     */
    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Paradise Wallpapers/" + name);
    }

    @Test
    public void gridBindsEachThumbnailAndTapOpensThePagerAtThatPhoto() {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();
        idleMainLooper();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // The grid lays out three cells in the test window.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery64782_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra, here 1 for the second cell.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class, started).setup().get();
        idleMainLooper();
        assertEquals(1, pager.pager.getCurrentItem());
        // The pager's adapter keeps a reference to each page it made, so the test reads page 1
        // through it.
        PhotoViewerFragment page = (PhotoViewerFragment) pager.pagerAdapter.fragmentRefs.get(1).get();
        assertEquals("Lagoon", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Still water inside the reef.", ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
        // The photo is already drawn because setUp ran the load task at once.
        assertNotNull(((ImageView) page.getView().findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void setAsWallpaperWithPermissionExportsThePhotoAndOffersTheChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        // True means the item was handled; with the grant the photo is exported and the chooser
        // started without any prompt.
        assertTrue(index.onContextItemSelected(contextItem(1, 0)));
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());

        // A second export takes a new name, wallpaper1.jpg, while wallpaper.jpg keeps the first
        // photo's 2009 bytes.
        index.onContextItemSelected(contextItem(1, 2));
        assertTrue(wallpaperFile("wallpaper1.jpg").exists());
        assertEquals(2009, wallpaperFile("wallpaper.jpg").length());
    }

    @Test
    public void setAsWallpaperWithoutPermissionRequestsItAndADenialSetsNothing() {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        index.onContextItemSelected(contextItem(1, 0));
        // Without the grant the action asks for storage with request code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        // Drains anything started so far, so the next check sees only what follows the denial.
        shadowOf(index).getNextStartedActivity();

        // -1 is PackageManager.PERMISSION_DENIED; after it no file is exported and nothing starts.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void directWallpaperPathShowsTheToastOnTheChangeBroadcast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity answers fails, which sends
        // the action down its direct wallpaper path.
        shadowOf(app).checkActivities(true);
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        index.onContextItemSelected(contextItem(1, 0));
        // The toast waits for the platform's wallpaper-changed broadcast, so the test sends it by
        // hand.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idleMainLooper();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromTheGridServesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        // Sharing position 1 from the grid streams the asset itself through FileAssetProvider,
        // with no copy made.
        index.onContextItemSelected(contextItem(3, 1));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + "Gallery64782/gallery_0/lagoon.jpg"), stream);

        ContentResolver resolver = app.getContentResolver();
        // The provider answers the MIME type, the asset's 2009-byte length, and a row with display
        // name and size.
        assertEquals("image/jpeg", resolver.getType(stream));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(stream, "r")) {
            assertEquals(2009, fd.getLength());
        }
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("lagoon.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(2009, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFound() {
        // A path inside a real gallery folder whose asset does not exist.
        Uri missing = Uri.parse(PROVIDER + "Gallery64782/gallery_0/missing.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file text with the URI filled in.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // The query still returns a cursor, but it has no size column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void shareFromThePagerSharesACopyThroughTheFileProvider() throws Exception {
        Intent open = new Intent(app, Gallery64782_Content.class).putExtra("index_position", 2);
        ActivityController<Gallery64782_Content> controller = Robolectric.buildActivity(Gallery64782_Content.class, open).setup();
        Gallery64782_Content pager = controller.get();

        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The pager shares a copy through the app's own provider authority; the copy sits in the
        // files directory under the URI's last segment, 2008 bytes for the third photo.
        assertEquals("com.mivorio.dev518376.app490357.provider", stream.getAuthority());
        File copy = new File(pager.getFilesDir(), stream.getLastPathSegment());
        assertEquals(2008, copy.length());

        // A files folder that can't take the copy: share starts nothing instead of crashing.
        File files = pager.getFilesDir();
        // Replacing the files directory with a plain file makes the copy impossible.
        assertTrue(copy.delete() && files.delete());
        assertTrue(files.createNewFile());
        // The share item still counts as handled though nothing starts.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    private static PhotoViewerFragment page(Gallery64782_Content pager, int index) {
        return (PhotoViewerFragment) pager.pagerAdapter.fragmentRefs.get(index).get();
    }

    @Test
    public void aLongPressOnThePhotoOpensTheContextMenuOfThePager() {
        Intent open = new Intent(app, Gallery64782_Content.class).putExtra("index_position", 1);
        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class, open).setup().get();
        idleMainLooper();
        // true shows the long click was taken, here by the context menu the page registered on its
        // photo.
        assertTrue(page(pager, 1).getView().findViewById(R.id.photo).performLongClick());
        // Robolectric shows the context menu as a platform AlertDialog listing the two actions.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Set as wallpaper", menu.getListView().getItemAtPosition(0).toString());
        assertEquals("Share", menu.getListView().getItemAtPosition(1).toString());
        // Picking the wallpaper action without the grant asks for storage with code 2, as the grid
        // does.
        shadowOf(menu.getListView()).performItemClick(0);
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }

    @Test
    public void thePagerAsksWithARationaleBeforeRequestingStorage() {
        // With a rationale due, the action shows a dialog first and requests nothing until its
        // positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class).setup().get();
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertNull(shadowOf(pager).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }

    @Test
    public void captionsFollowTheToggleThePagesAndASavedState() {
        ActivityController<Gallery64782_Content> controller = Robolectric.buildActivity(Gallery64782_Content.class).setup();
        Gallery64782_Content pager = controller.get();
        idleMainLooper();
        View caption = page(pager, 0).getView().findViewById(R.id.caption);
        // Captions start hidden as GONE.
        assertEquals(View.GONE, caption.getVisibility());

        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // the fade-in starts on a later turn of the main loop, and ends within idle()
        for (int i = 0; i < 10 && caption.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertNotNull(caption.getAnimation());
        // The rest of the loop lets the fade run out.
        idleMainLooper();
        // Page 1 was built beside page 0 before the toggle and still shows its caption.
        assertEquals(View.VISIBLE, page(pager, 1).getView().findViewById(R.id.caption).getVisibility());
        // Page 2 is built after the toggle, so it must take the flag when it is made.
        pager.pager.setCurrentItem(2, false);
        idleMainLooper();
        assertEquals(View.VISIBLE, page(pager, 2).getView().findViewById(R.id.caption).getVisibility());

        // Pages restored after recreation start with their fields at defaults, so a visible
        // caption shows the toggle was carried across and applied again.
        controller.recreate();
        idleMainLooper();
        Gallery64782_Content restored = controller.get();
        assertEquals(View.VISIBLE, page(restored, restored.pager.getCurrentItem()).getView().findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void thePagerMenuDropsTheWallpaperActionWhereThePolicyForbidsIt() {
        RoboMenu menu = new RoboMenu(app);
        Robolectric.buildActivity(Gallery64782_Content.class).setup().get().onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        // The menu holds wallpaper and share but no captions item.
        assertNull(menu.findItem(R.id.captions));

        // Once the wallpaper manager forbids setting a wallpaper, a newly built pager's menu drops
        // only the wallpaper action.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        menu = new RoboMenu(app);
        Robolectric.buildActivity(Gallery64782_Content.class).setup().get().onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
    }
}
