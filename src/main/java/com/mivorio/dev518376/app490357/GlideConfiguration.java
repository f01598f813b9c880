package com.mivorio.dev518376.app490357;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Applies one decode preference; no other builder option is changed.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    /**
     * Decode images as ARGB_8888.
     *
     * @param context the application context
     * @param builder the builder to configure
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
