/*
 * A Glide target that draws nothing and only passes its request through to the RequestHolder it is
 * given, so the holder always holds the request currently bound to this target. Every load,
 * lifecycle and placeholder callback is empty.
 */
package com.mivorio.dev518376.app490357;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public final class ClearingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {

	private RequestHolder holder;

    public ClearingTarget(RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public Request getRequest() {
        return holder.getRequest();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    /**
     * Reports Integer.MIN_VALUE for both dimensions to the callback and then always throws
     * IllegalArgumentException, so the callback has already run when the caller sees the
     * exception.
     */
    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);

        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. " +
                "(Didn't expect this to get called!)");
    }

    @Override
    public void setRequest(Request request) {
        holder.setRequest(request);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> transition) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
