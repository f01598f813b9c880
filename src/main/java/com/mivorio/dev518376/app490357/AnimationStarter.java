package com.mivorio.dev518376.app490357;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a weakly referenced view.
 */
final class AnimationStarter implements Runnable {
    /**
     * The view is held weakly so a pending run does not keep it alive. If the view has been
     * collected, run does nothing.
     */
    private final WeakReference<View>   viewRef;
    private final Animation             animation;

    /**
     * @param view The view to use as a weak reference.
     * @param animation The animation to run (same as would pass to view.startAnimation).
     */
    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        final Animation anim = animation;
        if (view != null && anim != null) {
            // Only GONE views are skipped; INVISIBLE views still get the animation.
            if (view.getVisibility() == View.GONE) {
                // views that are gone are not animated
                return;
            }
            view.startAnimation(anim);
        }
    }
}
