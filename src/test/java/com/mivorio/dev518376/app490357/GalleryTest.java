package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String PROVIDER = "content://com.mivorio.dev518376.app490357.provider.FileAssetProvider/";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Paradise Wallpapers/" + name);
    }

    @Test
    public void gridBindsEachThumbnailAndTapOpensThePagerAtThatPhoto() {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();
        idle();
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery64782_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery64782_Content pager = Robolectric.buildActivity(Gallery64782_Content.class, started).setup().get();
        idle();
        assertEquals(1, pager.pager.getCurrentItem());
        PhotoViewerFragment page = (PhotoViewerFragment) pager.pagerAdapter.fragmentRefs.get(1).get();
        assertEquals("Lagoon", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Still water inside the reef.", ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.getView().findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void setAsWallpaperWithPermissionExportsThePhotoAndOffersTheChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        assertTrue(index.onContextItemSelected(contextItem(1, 0)));
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());

        index.onContextItemSelected(contextItem(1, 2));
        assertTrue(wallpaperFile("wallpaper1.jpg").exists());
        assertEquals(wallpaperFile("wallpaper.jpg").length(), 2009);
    }

    @Test
    public void setAsWallpaperWithoutPermissionRequestsItAndADenialSetsNothing() {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        index.onContextItemSelected(contextItem(1, 0));
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(index).getNextStartedActivity();

        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void directWallpaperPathShowsTheToastOnTheChangeBroadcast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        index.onContextItemSelected(contextItem(1, 0));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromTheGridServesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery64782 index = Robolectric.buildActivity(Gallery64782.class).setup().get();

        index.onContextItemSelected(contextItem(3, 1));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + "Gallery64782/gallery_0/lagoon.jpg"), stream);

        ContentResolver resolver = app.getContentResolver();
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
        Uri missing = Uri.parse(PROVIDER + "Gallery64782/gallery_0/missing.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void shareFromThePagerSharesACopyThroughTheFileProvider() {
        Intent open = new Intent(app, Gallery64782_Content.class).putExtra("index_position", 2);
        ActivityController<Gallery64782_Content> controller = Robolectric.buildActivity(Gallery64782_Content.class, open).setup();
        Gallery64782_Content pager = controller.get();

        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app490357.provider", stream.getAuthority());
        File copy = new File(pager.getFilesDir(), stream.getLastPathSegment());
        assertEquals(2008, copy.length());
    }
}
