/*
 * Shows a grid (or list) of photos bundled as assets and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square thumbnails from the display, builds the layout
 * manager and attaches a PhotoAdapter whose holders report taps and context-menu choices back to
 * this activity by adapter position. A tap launches a detail activity with that position. A
 * wallpaper choice first secures write-storage permission, then either streams the asset into
 * WallpaperManager or copies it to public Pictures storage, registers it with the media store and
 * offers a "set as" chooser. The wallpaperPending flag is shared by those paths and a receiver
 * that confirms a wallpaper change with a toast.
 */
package com.mivorio.dev518376.app490357;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity behind the photo index screen; it is the PositionListener its own adapter calls back
 * with the tapped position.
 */
@SuppressWarnings("unused")
public class Gallery64782 extends MivorioActivity implements PositionListener {

    /**
     * Static so the static nested ThumbnailHolder can read it; it decides whether the wallpaper
     * menu entry is added and whether any wallpaper code runs at all.
     */
    static private boolean setActionsEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Read by ThumbnailHolder and onContextItemSelected; with this and setActionsEnabled both
     * false, no context menu listener is installed.
     */
    static private boolean shareEnabled = true;
    protected RecyclerView recyclerView;
    private int lastSelectedIndex = -1;
    /**
     * Shared by all instances and only queried in isParentReachable.
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();
    /**
     * Set just before a wallpaper is written and cleared on failure or by WallpaperReceiver, so
     * the success toast only appears for a change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Square edge in pixels, computed in onCreate and handed to the adapter; it stays 0 if the
     * layout has no recycler.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks "not resolved yet", so onCreate only looks the theme up once per instance.
     */
    int themeResId = -1;
    /**
     * Request code passed when the rationale dialog asks for permission;
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo the wallpaper choice was for while the permission request is
     * outstanding, so onRequestPermissionsResult can resume it.
     */
    private int pendingItemPosition;
    /**
     * Fixed at Grid here; onCreate picks the layout manager and adds spacing only in grid mode.
     */
    private int layoutMode = Layout.Grid;

    /**
     * Plain int constants used as the values of layoutMode.
     */
    static interface Layout {
        static final int List = 0;
        static final int Grid = 1;
    }

    /**
     * Binds one thumbnail per entry of a string array of asset file names; the adapter position is
     * both the array index and the value later reported to the listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private CaptionSettings imageCache = null;
        private PositionListener clickListener;
        private int thumbnailSize;

        /**
         * Names listed here are relative to the gallery asset folder used in onBindViewHolder.
         */
        int photoFilesArrayId = R.array.Gallery64782_photo_index_files;
        Resources resources;
        String[] photoFiles;
        // Provide a suitable constructor (depends on the kind of dataset)
        public PhotoAdapter(Context context, int size, PositionListener listener) {
            inflater = LayoutInflater.from(context);
            // Its loadDrawable is called with an asset path and a load task and returns either a
            // ready drawable or null.
            imageCache = CaptionSettings.getInstance(context);

            resources = context.getResources();

            // Read once in the constructor, so getItemCount and binding always see the same array.
            photoFiles = resources.getStringArray(photoFilesArrayId);

            thumbnailSize = size;
            clickListener = listener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View v = (LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false));

            // Every holder gets the same edge size and listener, so all cells are square and of
            // equal size.
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // For position 0 with entry "a.jpg" this builds "Gallery64782/gallery_0/a.jpg".
                String galleryPath = "Gallery64782/gallery_0";
                String filename = photoFiles[position];
                String assetPath = galleryPath + "/" + filename;

                ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
                // The tag records which asset this view is waiting for, since recycled views can
                // be rebound to another position before a load ends.
                thumbnailHolder.thumbnail.setTag(assetPath);

                // A non-null drawable is shown at once and the tag cleared; on null the view keeps
                // its tag and the task handed over here is what fills it.
                BitmapDrawable d = imageCache.loadDrawable(assetPath, loadTask);
                if (d != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(d);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // One cell per array entry, including any empty names.
            return photoFiles.length;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Holds one grid cell; clicks and context-menu requests are turned into adapter
             * positions and passed on.
             */
            ImageView thumbnail = null;
            private PositionListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PositionListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // Without either action there is nothing to show, so long-press opens no menu.
                if (setActionsEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image to a square of the computed size so that the grid cells
                    // line up.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            // Handles click event
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects the item currently
                    // bound to this holder.
                    int position = getAdapterPosition();
                    clickListener.onPositionSelected(position);
                }
            }

            // Create context menu
            @Override
            public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id; it is -1 when the holder is not bound,
                // which onContextItemSelected passes to super.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (setActionsEnabled) {
                    // Group 1 marks the wallpaper action in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 marks the share action in onContextItemSelected.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Copies the photo at index from assets into a fixed subfolder of the public Pictures
     * directory and returns a file URI for the copy, or null when the photo has no path. With
     * tempFile set the base name is "wallpaper" plus the asset's extension, made unique by
     * uniqueFileUri. After copying it asks the media scanner to index the file; on an IOException
     * the partial file is deleted and a failure toast is shown.
     */
    private Uri exportPhotoUri(int index, boolean tempFile) {
        String photoPath = getPhotoPath(index);
        File file = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String extension;
                String segment = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "a.png" gives ".png".
                int extIndex = segment.lastIndexOf(".");
                extension = segment.substring(extIndex);
                String filename;

                if (tempFile) {
                    if (segment == null || "".equals(segment)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extIndex = segment.lastIndexOf(".");
                        extension = segment.substring(extIndex);
                        filename = "wallpaper";
                    }
                } else {
                    if (segment == null || "".equals(segment)) {
                        filename = "image";
                        extension = ".jpg";
                    } else {
                        filename = segment;
                    }
                }

                File dir;

                // Level 8 is where getExternalStoragePublicDirectory appeared; older releases
                // build the same Pictures path from the storage root by hand.
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Paradise Wallpapers");
                } else {
                    dir = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Paradise Wallpapers");
                }
                // mkdirs also creates any missing parent folders.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String dirName = dir.getAbsolutePath();

                if (dirName != null) {
                    dirName = uniqueFileUri(dirName, filename, extension);
                }
                Uri fileUri = null;
                if (dirName != null) {
                    fileUri = Uri.parse(dirName);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // The asset is opened by descriptor with the same relative path as in
                        // getPhotoPath.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
                        copyAsset(fd, file);
                        // The scan lets the media store pick up the new file, which findMediaUri
                        // later looks up.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Finds the media store content URI for a file by matching its absolute path in the DATA
     * column; the first matching row's id is appended to the images URI. With no match it inserts
     * a row holding only that path if the file exists, and returns null if it does not.
     */
    private static Uri findMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        // The cursor is closed on both the found and the not-found paths.
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (c != null) {
            c.close();
        }

        // wallpaper might not be on media store - just create a file entry
        if (file.exists()) {
            // A minimal row holding only the path is enough to get a content URI that other apps
            // can be given.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);

            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFileUri(String dir, String filename, String extension) {
        String fullName = filename + extension;
        File file = new File(dir, fullName);

        int index = 0;
        // The check and the later write are separate steps, so uniqueness holds only at the moment
        // of the check.
        while (file.exists()) {
            index++;
            fullName = filename + index + extension;
            file = new File(dir, fullName);
        }
        return "file://" + dir + File.separator + fullName;
    }

    /**
     * Streams the asset's bytes into destination, creating or overwriting it; any IOException is
     * printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor fd, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks, so large photos are never held whole in memory.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so exportPhotoUri can delete the partial file and tell the user.
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last buffered bytes to the file.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path under the gallery folder, or "" when that array entry is
     * empty. It reads a different string array from the adapter's, with the same index, so entries
     * at equal positions should name the same photo.
     */
    private String getPhotoPath(int index)
    {
        String galleryPath = "Gallery64782/gallery_0";
        String filename = getResources().getStringArray(R.array.Gallery64782_photo_files)[index];
        return "".equals(filename) ? "" : galleryPath + "/" + filename;
    }

    /**
     * On level 9 and up, or when CompatHelper prefers a chooser, the work goes to setPictureAs;
     * otherwise the asset is streamed straight into WallpaperManager.
     */
    @SuppressWarnings({"deprecation", "unused"})
    private void setAsWallpaper(int index) {
        if (setActionsEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || CompatHelper.isChooserPreferred()) {
                setPictureAs(index);
            } else {
                String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    try {
                        // Set before writing so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is treated as ours.
                        wallpaperPending = true;

                        InputStream inputStream = getResources().getAssets().open(
                                assetPath);

                        try {
                            // The stream is closed in finally whether or not setStream throws.
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                        Analytics.trackEventDetailed("Photo", "Set as wallpaper", assetPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");

                    } catch (IOException e) {
                        // Cleared so a later wallpaper change from elsewhere does not show a
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to Pictures storage, resolves a media store URI for it and opens an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. When no activity can
     * take the chooser, it falls back to CompatHelper's fallback or sets the wallpaper directly.
     */
    private void setPictureAs(int index) {
        if (setActionsEnabled) {
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                // Always true here because of the check above, so the export is named "wallpaper"
                // plus the asset extension.
                boolean tempFile = setActionsEnabled;
                Uri tempUri = exportPhotoUri(index, tempFile);
                File file = new File(tempUri.getPath());
                // Receivers get a content URI from the media store instead of the file URI.
                Uri fileUri = findMediaUri(this, file);

                if (fileUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the image through the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.trackEventDetailed("Photo", "Set picture as", assetPath);
                    Analytics.trackEvent("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when startActivity finds nothing to handle the chooser.
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.showWallpaperFallback(this);
                        } else {
                            // No app handles the chooser: set the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct path as the pre-level-9 branch of
                                        // setAsWallpaper, with the same flag handling for the
                                        // receiver.
                                        wallpaperPending = true;

                                        InputStream inputStream = getResources().getAssets().open(
                                                assetPath);

                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                        Analytics.trackEventDetailed("Photo", "Set as wallpaper", assetPath);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // This screen leaves window colouring to the base activity's default handling.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64782_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed through to the shared helper.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the activities that may serve as this screen's parent.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listen for wallpaper changes to confirm a successful set
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the confirmation broadcast is never
        // missed.
        registerReceiver(wallpaperReceiver, filter);

        if (themeResId == -1)
            themeResId = ActivityHelper.getThemeResId(this);
        setToolbarTitle(R.string.Gallery64782_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // One third of the shorter side; for a 1080x1920 display this is 360.
            int thumbnailSizeImages = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSizeImages;
            // Rounds the column count up when the width is not an exact multiple: 1000 wide gives
            // 333, 1000/333 = 3, 3 < 3.003, so 4 columns.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSizeImages) {
                columnCount++;
            }
            // Spreads the width over the columns: 1080/3 = 360 pixels, or 1000/4 = 250 in the
            // rounded-up case.
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Any value other than List or Grid falls back to a single-column list.
            switch(layoutMode) {
                case Layout.List:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case Layout.Grid:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is the adapter's click listener, so taps arrive in onPositionSelected.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == Layout.Grid) {
                // Adds spacing between grid cells; list mode gets none.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner goes into the content ad container from the layout.
        AdBannerLoader.loadBanner(this, layout, AdPlacements.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the same banner again when the base activity signals a delayed ad load.
        AdBannerLoader.loadBanner(this, layout, AdPlacements.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent chooser = null;
        // The item id carries the adapter position that ThumbnailHolder set, and the group id
        // carries the action.
        int position = item.getItemId();
        // -1 means the holder was not bound when the menu was built.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (setActionsEnabled) {
                    // Both the code and the position are stored first, because the permission
                    // answer arrives later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingItemPosition = position;
                    // Write access to external storage is needed because the set-as path copies
                    // the photo into public Pictures.
                    int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When Android advises explaining first, a dialog is shown and the request
                        // happens only if OK is pressed; Cancel ends the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery64782.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);

                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            // Leaves the switch so the direct request below is skipped while the
                            // dialog is open.
                            break;
                        }

                        // Code 2 is the one onRequestPermissionsResult turns into a wallpaper
                        // action.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    } else {
                        // Permission is already held, so the action runs at once.
                        setAsWallpaper(pendingItemPosition);
                    }
                }
                break;
            case 2:
                break;
            // Share needs no storage permission, since the image is referenced through a content
            // URI built from its asset path.
            case 3:
                if (shareEnabled) {
                    if (shareEnabled) {
                        // Sent as image/jpeg whatever the asset's real extension is.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetPath = getPhotoPath(position);
                        if (assetPath != "") {
                            // The URI is the provider's content root followed by the asset path,
                            // e.g. ".../Gallery64782/gallery_0/a.jpg".
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev518376.app490357.provider.FileAssetProvider/" + assetPath));
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }

                    // No chooser is built for a photo with an empty path, so nothing opens.
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            // Groups other than 1, 2 and 3 go to the base activity.
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes that this screen started produce the toast, and the flag is cleared so
            // each set confirms once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 comes from the wallpaper branch of onContextItemSelected; other codes go to the
        // base activity.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position stored before the request.
                    setAsWallpaper(pendingItemPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        try {
            // The detail activity is looked up by class name at run time; if it is absent the
            // exception is caught and the tap does nothing.
            Class clickActivityClass = Class.forName("com.mivorio.dev518376.app490357.Gallery64782_Content");

            final Intent displayPhotoIntent = new Intent(this, clickActivityClass);
            // CLEAR_TOP means that if this detail screen is already in the back stack, the
            // activities above it are closed and that instance is reused.
            displayPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            displayPhotoIntent.putExtra("index_position", position);
            // The detail screen reads the tapped position from the "index_position" extra.
            Navigator.launch(this, displayPhotoIntent);
        } catch (ClassNotFoundException e) {
        }
    }

}
