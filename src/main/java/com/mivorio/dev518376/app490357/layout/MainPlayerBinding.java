/*
 * Keeps typed references to the views of a player screen layout. The constructor has mapBindings
 * fill a ten-slot array from the root view and casts each slot to its field. The layout declares
 * no variables, so the only state is a dirty flag guarded by the instance lock. invalidateAll()
 * marks it and requests a rebind; executeBindings() clears it, then forwards to the binding of
 * each stub that has inflated.
 */
package com.mivorio.dev518376.app490357.layout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivorio.dev518376.app490357.R;

public final class MainPlayerBinding extends ViewDataBinding {
    /**
     * Being null, no included layouts are mapped; the array is filled from viewsWithIds and from
     * the two roots cast in the constructor.
     */
    private static final IncludedLayouts includes = null;
    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ViewStubProxy appBarStub;
    public final ImageView backgroundImage;
    public final FrameLayout bannerAdContainer;
    public final View bannerDivider;
    public final View bannerScrim;
    public final Space bannerScrimStart;
    public final LinearLayout contentAdLayout;
    public final DrawerLayout drawerRoot;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until
     * executeBindings() first clears it.
     */
    private long mDirtyFlags = -1;
    public final ViewStubProxy musicControlsStub;
    public final CoordinatorLayout mboundView0;

    static {
        viewsWithIds.put(R.id.background_image, 2);
        viewsWithIds.put(R.id.app_bar, 3);
        viewsWithIds.put(R.id.music_controls, 4);
        viewsWithIds.put(R.id.bannerScrimStart, 5);
        viewsWithIds.put(R.id.bannerScrim, 6);
        viewsWithIds.put(R.id.bannerDivider, 7);
        viewsWithIds.put(R.id.bannerAdStaticContainer, 8);
        viewsWithIds.put(R.id.contentAdLayout, 9);
    }

    public MainPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots are slots 0 and 1, not listed in viewsWithIds, plus the eight id entries in
        // slots 2 to 9. A cast that disagrees with the layout's view type throws
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        // setContainingBinding ties the binding made on inflation back to this one, which is how
        // executeBindings() later finds it through getBinding().
        this.appBarStub = new ViewStubProxy((ViewStub) bindings[3]);
        this.appBarStub.setContainingBinding(this);
        this.backgroundImage = (ImageView) bindings[2];
        this.bannerAdContainer = (FrameLayout) bindings[8];
        this.bannerDivider = (View) bindings[7];
        this.bannerScrim = (View) bindings[6];
        this.bannerScrimStart = (Space) bindings[5];
        this.contentAdLayout = (LinearLayout) bindings[9];
        this.drawerRoot = (DrawerLayout) bindings[0];
        // Removes the tag from the drawer and coordinator roots after mapping.
        this.drawerRoot.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.musicControlsStub = new ViewStubProxy((ViewStub) bindings[4]);
        this.musicControlsStub.setContainingBinding(this);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings() call runs.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Both -1 at creation and 1 after invalidateAll() are nonzero and count as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because there are no variables to track.
            this.mDirtyFlags = 1;
        }
        // Asks for executeBindings() to run later instead of running it now.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the stub work, so an invalidateAll() call made meanwhile
            // sets it again and is not lost.
            this.mDirtyFlags = 0;
        }
        // Execute bindings of stubs that have already been inflated.
        if (this.appBarStub.getBinding() != null) {
            executeBindingsOn(this.appBarStub.getBinding());
        }
        if (this.musicControlsStub.getBinding() != null) {
            executeBindingsOn(this.musicControlsStub.getBinding());
        }
    }

    @Override
    public final boolean setVariable(int index, Object iViewModel) {
        // Accepts any index and value and stores nothing, so every variable appears accepted while
        // none is bound.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since 0 is passed to super, so this returns false and never
        // triggers a rebind.
        return false;
    }
}
