/*
 * Shows a swipeable gallery of photos bundled as assets, and lets the user toggle captions, share
 * the current photo or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per
 * entry of the photo file array and keeps weak references to them, so caption changes can reach
 * pages that are already loaded. A wallpaper request first passes through the storage permission
 * check. It then either exports a copy to the public pictures folder and offers an attach-data
 * chooser, or streams the asset straight into WallpaperManager. The wallpaperPending flag links
 * that direct path to the broadcast receiver, which confirms the change with a toast; the receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev518376.app490357;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery64782_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code goes to the superclass.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Read once per instance. When false, the wallpaper entries are left out of both menus and
     * every wallpaper method returns without acting.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = false;
    /**
     * Set just before a direct WallpaperManager write, and cleared on failure or when the
     * wallpaper-changed broadcast arrives. This way the success toast appears only for changes
     * started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Shared by every page: getItem hands it to each new fragment, and the menu toggle and the
     * scroll and selection callbacks push it to loaded fragments.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    private CaptionSettings captionSettings = null;
    /**
     * Read later by the rationale dialog's OK handler; checkStoragePermission sets it to
     * PERMISSION_WRITE_EXTERNAL_STORAGE before any dialog can be shown.
     */
    private int permissionRequestCode;

    int selectedIndex = -1;

    /**
     * Static, so one helper serves every instance of this activity; isParentReachable asks it
     * about the parent.
     */
    private static MivorioActivity.ParentHelper activityHelper = new MivorioActivity.ParentHelper();
    /**
     * When true, onCreate opens the pager on the page named by the index_position extra.
     */
    private boolean useIndexExtra = true;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64782_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // The parent style is mapped to its pinned form. For example,
        // DetailOverrides_UnpinnedNoImage comes back as DetailOverrides_PinnedNoImage, and any
        // style other than the two unpinned ones passes through unchanged.
        int overridesResId = super.getDetailOverridesResId();
        // map unpinned styles to pinned
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery64782_activity_title);

        // check captions
        captionsVisible = (savedInstanceState != null)? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;

        // Fetched before the adapter is created, because getItem passes these settings to every
        // fragment it builds.
        captionSettings = CaptionSettings.getInstance(this);

        // set up wallpaper changed handler
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The receiver acts only while
        // wallpaperPending is set, so wallpaper changes made by other apps pass silently.
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages. At a density of 2.0 this gives 32
        // px, and the cast drops any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity itself receives page events, which keep each page's caption state in step
        // as it comes into view.
        pager.setOnPageChangeListener(this);

        if (useIndexExtra) {

            // see if a selected photo index was passed in
            int index = -1;
            // A missing extras bundle or a missing key leaves index at -1, so the pager stays on
            // its default first page.
            Bundle args = getIntent().getExtras();
            if (args != null) {
                index = args.getInt("index_position", -1);
            }

            if (index != -1) {
                // Passing false skips the swipe animation, so the chosen photo appears at once.
                pager.setCurrentItem(index, false);
            }

        }

        // load advertisement
        AdBannerLoader.loadBanner(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacements.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // The group id carries the action for onContextItemSelected: 1 means wallpaper and 3
            // means share, while every item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // figure out the current item
        int index = pager.getCurrentItem();
        // Dispatch uses the group id, not the item id. Group 2 is consumed without any action, and
        // unknown groups fall through to the superclass.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Goes through the permission check, which calls setAsWallpaper on the
                        // current page once write access is held.
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Remove an item from the options menu if appropriate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            // remove captions if they aren't needed
            if (!captionsEnabledByDefault) {
                // captionsEnabledByDefault is false, so the captions item is removed each time the
                // menu is built.
                menu.removeItem(R.id.captions);
            }

            // remove wallpaper menu item if wallpaper setting is disabled
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // manually add the share item as an always shown action
        if (shareEnabled) {
            // Added in code rather than in the XML menu, and pinned to the action bar with a share
            // icon; a click lands in the R.id.share branch of onOptionsItemSelected.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load advertisement
        AdBannerLoader.loadBanner(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacements.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Process options menu clicks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.captions) {
            // toggle captions
            captionsVisible = !captionsVisible;

            // update the current photo with animation and the other loaded photos without
            int currentIndex = pager.getCurrentItem();
            // The visible page animates. The loop then updates every other page that still has a
            // live fragment, skipping pages whose weak reference is absent or already cleared.
            updatePhotoFragment(currentIndex, captionsVisible, true);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment cachedFragment = null;
                // Looked up by page position. Entries remain after destroyItem but with a cleared
                // referent, so get() returns null for pages the pager no longer holds.
                WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                if (reference != null) {
                    cachedFragment = reference.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                if (i != currentIndex && fragment != null) {
                    fragment.setCaptionsVisible(captionsVisible, false);
                }
            }

            return true;
        } else if (id == R.id.set_as_wallpaper) {
            // Same path as the context menu: the permission check comes first, then the wallpaper
            // is set on the current page.
            checkStoragePermission();

            return true;
        } else if (id == R.id.share) {
            // Shares the page visible now. A null intent, from an empty index or a failed copy,
            // means nothing is started.
            Intent shareIntent = createShareChooser(pager.getCurrentItem());
            if (shareIntent != null) {
                startActivity(shareIntent);
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Acts on the page shown when the result arrives, which may differ from the
                    // page shown when the request began. A denied or cancelled request does
                    // nothing.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // A bundle without CaptionState turns captions on, as in onCreate. This runs after
            // onCreate, so it overwrites the value set there.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Save the current caption state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * Update captions of the page at the given index and the next one.
     * @param index page index
     * @param positionOffset page offset
     */
    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // During a swipe, the page at index and the page to its right can both be on screen, so
        // both get the current caption state. On the last page, index + 1 equals the count and
        // updatePhotoFragment skips it.
        updatePhotoFragment(index, captionsVisible, false);
        updatePhotoFragment(index + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Update captions of the selected page.
     * @param index page index
     */
    @Override
    public final void onPageSelected(int index) {
        // clear the pager's page listener
        pager.pageListener = null;

        // Applies the caption state without animation to the newly selected page.
        updatePhotoFragment(index, captionsVisible, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Check whether we need to request permission to write to storage.
     */
    private void checkStoragePermission() {
        permissionRequestCode = PERMISSION_WRITE_EXTERNAL_STORAGE;
        // There are three outcomes. Without permission and with a rationale due, a dialog comes
        // first and only OK issues the request. Without permission and no rationale due, the
        // system request is made at once. With permission, the wallpaper is set directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing further happens until the user
                        // picks the wallpaper action again.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery64782_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                showPermissionRationale(rationale, onClickListener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // permission has been granted so set as wallpaper
            setAsWallpaper(pager.getCurrentItem());
        }
    }


    /**
     * Update caption visibility for photo fragments.
     * @param index page index
     * @param captionsVisible whether captions are shown
     * @param animate whether to animate the change
     */
    private void updatePhotoFragment(int index, boolean captionsVisible, boolean animate) {
        int count = pagerAdapter.getCount();
        // Out-of-range indices are ignored, which covers -1 and an index + 1 past the last page.
        if (index >= 0 && index < count) {
            // FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for
            // the position, or otherwise creates one through getItem, so this call can also build
            // a page not yet loaded.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * A wallpaper change receiver
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    /**
     * A wallpaper change broadcast receiver
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Limits the toast to one per direct wallpaper write; clearing the flag here keeps
            // later wallpaper changes from other sources silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copy an asset to a file, closing the file when done.
     * @param assetFd the asset to copy
     * @param destinationFile the target file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream. write uses len, so a
            // short final chunk is written at its real size.
            byte[] buffer = new byte[8192];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown, so exportPhotoToPictures can delete the partial file and show
            // the failure toast.
            throw e;
        }
        finally {
            // The finally block closes the streams whether or not the copy succeeded; a failure
            // while closing is also rethrown.
            try {
                if(in != null) {
                    in.close();
                }

                if(out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Export a photo to the public pictures directory.
     * @param index photo index
     * @return photo path if successful
     */
    private Uri exportPhotoToPictures(int index, boolean copyOnly) {
        Uri pictureUri = null;
        Uri dataUri = null;

        // fetch the resource string
        String resourceString = getPhotoAssetPath(index);
        // getPhotoAssetPath gives an empty result for an index outside the file array. In that
        // case the export is skipped and the method returns null.
        if (resourceString != "") {

            dataUri = Uri.parse(resourceString);

            if (dataUri != null) {
                // figure out file name and extension
                String fileNameWithExtension = dataUri.getLastPathSegment();
                String fileExtension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));
                String fileName;
                // copyOnly chooses the base name. When true, the copy is named wallpaper plus the
                // asset's extension, so an asset whose last segment is photo.png becomes
                // wallpaper.png, or wallpaper1.png if that name is taken. When false, the asset's
                // own file name is the base.
                if (copyOnly) {
                    // create wallpaper path
                    if (fileNameWithExtension == null || "".equals(fileNameWithExtension)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileName = "wallpaper";
                        fileExtension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));
                    }
                }
                else {
                    if (fileNameWithExtension == null || "".equals(fileNameWithExtension)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    } else {
                        fileName = fileNameWithExtension;
                    }
                }

                // figure out paths
                File pictureDir;
                // getExternalStoragePublicDirectory exists from SDK 8 on; older versions build the
                // Pictures path by hand. Both branches end in the same subfolder.
                if (Build.VERSION.SDK_INT >= 8)
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Paradise Wallpapers");
                else
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Paradise Wallpapers");
                // Creates the folder, and any missing parent folders, the first time an export
                // runs.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
                String picturePath = pictureDir.getAbsolutePath();

                if (picturePath != null) {
                    picturePath = uniqueFileName(picturePath, fileName, fileExtension);
                }

                pictureUri = picturePath != null ? Uri.parse(picturePath) : null;
                File destinationFile = pictureUri != null ? new File(pictureUri.getPath()) : null;

                // open the resource and write to the file
                if(destinationFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the APK; otherwise it
                        // throws an IOException, which lands in the catch below. After a
                        // successful copy, the scan broadcast lets media apps see the new file.
                        copyAssetToFile(getResources().getAssets().openFd(resourceString), destinationFile);

                        // sync with the media database
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file before showing the failure toast.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return pictureUri;
    }

    /**
     * Find the appropriate unique file name when saving.
     * @param picturePath the path
     * @param fileName the file name base
     * @param fileExtension the file extension
     * @return the unique file name with path
     */
    private static String uniqueFileName(String picturePath, String fileName, String fileExtension) {
        String curFileName = fileName + fileExtension;
        File file = new File(picturePath, curFileName);
        for (int i=1; file.exists(); i++) {
            curFileName = fileName + i + fileExtension;
            file = new File(picturePath, curFileName);
        }

        return "file://" + picturePath + File.separator + curFileName;
    }

    /**
     * Find the appropriate media store URI for the content provider.
     * @param context the context
     * @param file the image file
     * @return the content provider URI
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absPath = file.getAbsolutePath();
        // Looks for an existing MediaStore row whose DATA column equals the file's absolute path,
        // fetching only its _ID.
        Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { absPath }, null);

        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaCursor.close();
            // The cursor is closed before returning. For example, a row with _ID 42 gives
            // EXTERNAL_CONTENT_URI with /42 appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
            // When no row matches and the file exists, a new row holding only its path is
            // inserted, and insert returns that row's content URI. A missing file yields null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Set a photo resource as the system wallpaper with options.
     * @param index the index of the photo
     */
    private void setPictureAs(int index) {
        if (wallpaperEnabled) {
            // fetch the resource string
            String resourceString = getPhotoAssetPath(index);
            if (resourceString != "") {

                // export image file
                Uri fileUri = exportPhotoToPictures(index, wallpaperEnabled);
                Uri imageUri = getMediaStoreUri(this, new File(fileUri.getPath()));

                // A null content URI ends the method without a chooser or any message.
                if (imageUri != null) {
                    // ACTION_ATTACH_DATA with an image type lists the apps that can take this
                    // picture; the flags grant them read and write access to the content URI.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a task of its own.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.trackEventDetailed("Photo", "Set picture as", resourceString);
                    Analytics.trackEvent("Photo", "Set picture as");

                    // attempt to launch the chooser
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        // When no app can handle the chooser, the fallback helper runs if it is
                        // available. Otherwise the asset is streamed straight into
                        // WallpaperManager, and wallpaperPending is set first so the receiver can
                        // confirm the change.
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.showWallpaperFallback(this);
                        }
                        else {
                            // set the wallpaper directly
                            try {
                                if (resourceString != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream resourceStream = getResources().getAssets().open(resourceString);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(resourceStream);
                                        } finally {
                                            // Closing in finally releases the asset stream even
                                            // when setStream throws.
                                            resourceStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                        Analytics.trackEventDetailed("Photo", "Set as wallpaper", resourceString);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    }
                                    catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set a photo resource as the system wallpaper.
     * @param index the index of the photo
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled ) {
            // SDK 9 and up, or a device where the chooser is preferred, goes through setPictureAs.
            // Older devices write the wallpaper directly from the asset stream.
            if (Build.VERSION.SDK_INT >= 9 || CompatHelper.isChooserPreferred()) {
                setPictureAs(index);
            }
            else {
                // fetch the resource string
                String resourceString = getPhotoAssetPath(index);
                if (resourceString != "") {
                    try {
                        // Set before the write, because the wallpaper-changed broadcast can arrive
                        // once setStream completes. On IOException it is reset and the failure
                        // toast is shown.
                        wallpaperPending = true;
                        InputStream resourceStream = getResources().getAssets().open(resourceString);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(resourceStream);
                        } finally {
                            resourceStream.close();
                        }

                        getActivityTitleForAnalytics();
                        Analytics.trackEventDetailed("Photo", "Set as wallpaper", resourceString);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Create a share chooser.
     * @param index the index of the photo
     * @return the chooser intent, or null
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                // Wraps the send intent in a chooser titled share_using. A null from
                // buildShareIntent, or sharing turned off, gives null, and both callers then skip
                // startActivity.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Build a share intent.
     *
     * @param index the index of the photo
     * @return the share intent, or null
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            // fetch the resource string
            String resourceString = getPhotoAssetPath(index);
            if (resourceString != "") {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // export the file to the files directory
                String fileName = resourceString.substring(resourceString.lastIndexOf("."));
                // The copy is named by the current time in milliseconds plus the asset's
                // extension. For example, an asset ending in .png shared at 123456 ms becomes
                // 123456.png in the app's files directory, so each share writes a new file.
                fileName = System.currentTimeMillis() + fileName;
                File imageFile = new File(getFilesDir(), fileName);
                try {
                    InputStream inStream = getAssets().open(resourceString);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    FileOutputStream fileOutStream = null;
                    try {
                        fileOutStream = new FileOutputStream(imageFile);
                        // Copies in 1 KB chunks; the loop stops once read returns 0 or -1.
                        while ((bytesRead = inStream.read(buffer, 0, 1024)) > 0) {
                            fileOutStream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // The finally block closes both streams, output first, whether or not the
                        // copy finished.
                        if (fileOutStream != null) {
                            fileOutStream.close();
                        }
                        inStream.close();
                    }

                    // generate URI, add to intent, return the intent
                    Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() +".provider", imageFile);
                    // The URI comes from the file provider named by the package name plus
                    // .provider, and the read grant lets the receiving app open it.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                    return shareIntent;
                } catch (Exception e) {
                    // Any failure, from opening the asset to building the URI, yields null, so no
                    // share is started.
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Maps a page index to its asset path. For example, with filenames[2] equal to beach.jpg,
     * index 2 gives Gallery64782/gallery_0/beach.jpg, while an index below 0 or past the end gives
     * an empty string. The folder prefix must match the one in PhotoPagerAdapter.getItem, so that
     * the shared file is the photo on screen.
     */
    private String getPhotoAssetPath(int index) {
        String result = "";

        String[] filenames = getResources().getStringArray(R.array.Gallery64782_photo_files);

        // get the resource
        if (index >= 0 && index < filenames.length && filenames[index] != "") {
            result = "Gallery64782/gallery_0/" + filenames[index];
        }

        return result;
    }

    /**
     * Display a permission rationale to the user
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, which tells them apart by its which argument.
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);

        alertBuilder.setMessage(rationale)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Represents a photo gallery pager adapter.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by page position, so the map does not keep destroyed fragments
         * alive; onOptionsItemSelected walks it to reach the pages that are loaded.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its reference is cleared, so lookups for this position
            // return null until instantiateItem stores a new one.
            WeakReference<Fragment> result = fragmentRefs.get(position);
            if (result != null) {
                result.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count follows the length of the file name array, which is read from
            // resources on each call.
            String[] filenames = getResources().getStringArray(R.array.Gallery64782_photo_files);
            return filenames.length;
        }

        @Override
        public final Fragment getItem(int index) {
            Resources res = getResources();
            if (res == null) {
                return null;
            }

            // The three arrays are indexed in parallel, so titles and captions need at least as
            // many entries as filenames.
            String[] filenames = res.getStringArray(R.array.Gallery64782_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery64782_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery64782_photo_captions);

            if (filenames == null || titles == null || captions == null) {
                return null;
            }

            String result = "Gallery64782/gallery_0/" + filenames[index];

            // Each new fragment starts with the activity's current caption state and the shared
            // caption settings.
            return PhotoViewerFragment.newInstance(result, titles[index], captions[index], captionsVisible, captionSettings);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragObj = super.instantiateItem(container, position);
            if (fragObj != null) {
                // save a weak reference for later access
                PhotoViewerFragment frag = (PhotoViewerFragment) fragObj;
                // Any older reference for this position is cleared before the new one replaces it.
                WeakReference<Fragment> result = fragmentRefs.get(position);
                if (result != null) {
                    result.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return fragObj;
        }
    }
}
