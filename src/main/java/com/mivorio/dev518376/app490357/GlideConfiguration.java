package com.mivorio.dev518376.app490357;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Applies one decode preference; no other builder option is changed.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    /**
     * Decode images as ARGB_8888.
     *
     * @param builder the builder to configure
     */
    @Override
    public final void a(f_2 builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
