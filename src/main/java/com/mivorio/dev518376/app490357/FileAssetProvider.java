/*
 * Serves files packed in the app's assets through a content provider, turning a URI path (minus
 * its leading slash) into an asset name. onCreate caches the AssetManager that both open methods
 * and query use. query opens the asset only to read its length, then returns a one-row cursor with
 * name, optional size, MIME type and data columns. insert returns null, while update and delete
 * change nothing and report zero rows.
 */
package com.mivorio.dev518376.app490357;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager;

    /**
     * Formats the application's string resource with the URI, so every open failure carries the
     * same message.
     */
    private static String getOpenErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] values)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI reports JPEG, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
        throws FileNotFoundException
    {
        // Example: a path of "/img/a.jpg" becomes the asset name "img/a.jpg"; a null or empty path
        // becomes null and the open fails.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null)
        {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try
        {
            // AssetManager.openFd only succeeds for assets stored uncompressed in the package; any
            // IOException, including a missing asset, is rethrown as FileNotFoundException.
            return assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
        throws FileNotFoundException
    {
        // The MIME filter and options are ignored; the lookup is identical to openAssetFile.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null)
        {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try
        {
            return assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Stays 0 when the path is missing or the open fails, which later drops the SIZE column.
        long length = 0;
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path != null)
        {
            try
            {
                AssetFileDescriptor fd = assetManager.openFd(path);
                if (fd != null)
                {
                    length = fd.getLength();
                    try
                    {
                        // The descriptor is closed at once because only its length is needed;
                        // close errors are ignored.
                        fd.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            catch (IOException e)
            {
            }
        }

        // SIZE appears only for a nonzero length, so a zero-byte asset also gets no size column. A
        // 2048-byte asset yields DISPLAY_NAME, SIZE, MIME_TYPE, DATA.
        String[] projections = length == 0 ?
                new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        String type = "image/jpeg";

        MatrixCursor cursor = new MatrixCursor(projections);
        // The projection, selection and sort arguments are ignored; the name and data columns both
        // hold the last path segment, e.g. "a.jpg".
        cursor.addRow(length == 0 ?
                new Object[] {uri.getLastPathSegment(), type, uri.getLastPathSegment()} :
                new Object[] {uri.getLastPathSegment(), length, type, uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
