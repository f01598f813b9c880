package com.mivorio.dev518376.app490357;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, keeps it in CaptionSettings and shows it in its
 * ImageView while the view's tag still names the asset.
 */
public class ImageLoadTask extends AsyncTask<CaptionSettings, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        viewRef = new WeakReference<>(view);
        resources = view.getResources();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(CaptionSettings... settings) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            settings[0].drawables.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // a recycled view tagged with another path waits for that one instead
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
