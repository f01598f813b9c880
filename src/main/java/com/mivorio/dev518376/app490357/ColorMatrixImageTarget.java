/*
 * Displays Glide drawables in an ImageView and tints each loaded resource and each placeholder
 * with a ColorMatrixColorFilter built from the current matrix. A loaded resource arrives in
 * onResourceReady and goes through showResource. There a nearly square still image may be wrapped
 * in a SquaringDrawable, the filter is applied, and the base target displays the result. The last
 * resource is then kept in drawable, so onStart and onStop can start and stop its animation and
 * setColorMatrix can filter it again and redisplay it.
 */
package com.mivorio.dev518376.app490357;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.request.target.ImageViewTarget {

	/**
	 * Null means no filter is applied to later resources or placeholders.
	 */
	private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    /**
     * Passed to every drawable before start(); Glide's GlideDrawable treats -1 as looping forever.
     */
    private int loopCount = -1;

    public ColorMatrixImageTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * With both a shown drawable and a non-null matrix, the drawable is filtered again, given the
     * loop count again and put back into the view. Passing null only stores null, so a filter
     * already on the drawable stays.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if ((drawable != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            // mutate() keeps the filter from spreading to other drawables that share the same
            // state.
            drawable.mutate();
            drawable.setColorFilter(cf);
            drawable.setLoopCount(loopCount);
            showDrawable(drawable);
        }
    }

    private void showDrawable(final com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ((ImageView)view).setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(final Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    /**
     * Runs for every loaded resource through onResourceReady; animated resources skip the squaring
     * check.
     */
    public void showResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                             com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
        if (!resource.isAnimated()) {
            // Example: a 200x196 view has a ratio of about 1.020 and a 100x98 image about 1.020,
            // both within 0.05 of 1, so the image is wrapped at width 200. A view of height 0
            // gives an infinite or NaN ratio, so no wrap happens.
            float viewRatio = (float) ((ImageView) view).getWidth() / (float) ((ImageView) view).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Nearly square view and drawable: wrap the drawable at the view's width
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, ((ImageView) view).getWidth());
            }
        }
        if ((resource != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(cf);
        }
        // The base target displays the resource, possibly wrapped and filtered, before it is
        // stored and started.
        super.onResourceReady(resource, animation);
        // Kept so onStart() and onStop() can start and stop it, and setColorMatrix can re-filter it.
        this.drawable = resource;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
    }

    /**
     * Casts to GlideDrawable, so a resource of any other type fails with ClassCastException.
     */
    @Override
    public final void setResource(final Object resource) {
        showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
    }

    /**
     * The raw-typed base callback is narrowed to GlideDrawable and handled entirely by
     * showResource.
     */
    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        showResource((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource,
                (com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable>) transition);
    }

    /**
     * Does nothing until a resource has been shown.
     */
    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void onLoadCleared(final Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * Any drawable set through this method gets a filter from the current matrix first, so
     * placeholders match the tint of loaded images.
     */
    @Override
    public final void setDrawable(Drawable placeholder) {
        if ((placeholder != null) && (colorMatrix != null)) {
            ColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(cf);
        }
        ((ImageView)view).setImageDrawable(placeholder);
    }

}
