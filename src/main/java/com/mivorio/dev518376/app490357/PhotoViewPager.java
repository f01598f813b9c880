package com.mivorio.dev518376.app490357;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * A listener for page changes that the screen may hold on the pager; onPageSelected clears it.
     */
    public ViewPager.OnPageChangeListener pageListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
