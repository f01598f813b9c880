package com.mivorio.dev518376.app490357;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Keeps its request in holder and returns it from there; every other callback does nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

	private RequestHolder holder;

    public ClearingTarget(RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public b_2 a() {
        return holder.getRequest();
    }

    @Override
    public void a(Drawable placeholder) {
    }

    /**
     * Passes Integer.MIN_VALUE for both sizes to the callback, then always throws.
     */
    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);

        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. " +
                "(Didn't expect this to get called!)");
    }

    @Override
    public void a(b_2 request) {
        holder.setRequest(request);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> transition) {
    }

    @Override
    public void b() {
    }

    @Override
    public void b(Drawable placeholder) {
    }

    @Override
    public void c() {
    }

    @Override
    public void e_() {
    }
}
