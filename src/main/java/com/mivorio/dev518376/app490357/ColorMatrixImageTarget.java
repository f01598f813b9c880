package com.mivorio.dev518376.app490357;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows drawables in an ImageView. When colorMatrix is set, it filters both the resource and the
 * placeholder.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {

	private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b drawable;
    /**
     * Passed unchanged to each drawable before it starts.
     */
    private int loopCount = -1;

    public ColorMatrixImageTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * Re-filters and re-shows the current drawable at once. A null matrix leaves the existing
     * filter in place. mutate() keeps the filter off other drawables sharing the same constant
     * state.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if ((drawable != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(cf);
            drawable.a(loopCount);
            showDrawable(drawable);
        }
    }

    private void showDrawable(final com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView)h).setImageDrawable(drawable);
    }

    @Override
    public void a(final Drawable placeholder) {
        super.a(placeholder);
    }

    public void showResource(com.bumptech.glide.load.resource.a.b resource,
                             com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        if (!resource.a()) {
            // A zero width or height makes a ratio infinite or NaN, so the near-square test fails
            // and no wrapping happens. A 100x104 view (ratio about 0.96) passes.
            float viewRatio = (float) ((ImageView) h).getWidth() / (float) ((ImageView) h).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Nearly square view and drawable: wrap the drawable at the view's width
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
            }
        }
        if ((resource != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(cf);
        }
        super.a(resource, animation);
        // Kept so b() and c() can start and stop it, and setColorMatrix can re-filter it.
        this.drawable = resource;
        drawable.a(loopCount);
        drawable.start();
    }

    @Override
    public void a(Exception exception, Drawable errorDrawable) {
        super.a(exception, errorDrawable);
    }

    @Override
    public final void a(final Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c transition) {
        showResource((com.bumptech.glide.load.resource.a.b) resource,
                (com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b>) transition);
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void b(final Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void c(Drawable placeholder) {
        // The placeholder gets the same filter so it matches the loaded image; a null placeholder
        // clears the view.
        if ((placeholder != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(cf);
        }
        ((ImageView)h).setImageDrawable(placeholder);
    }

}
