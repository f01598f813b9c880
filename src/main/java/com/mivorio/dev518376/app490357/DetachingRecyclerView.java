/*
 * Drops its adapter whenever the list is detached from its window; the three constructors only
 * pass their arguments to the standard RecyclerView constructors.
 */
package com.mivorio.dev518376.app490357;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the item views that are currently attached.
        swapAdapter(null, true);
    }
}
