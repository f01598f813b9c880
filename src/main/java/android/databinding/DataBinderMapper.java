/*
 * The map from layouts to their bindings that the data binding runtime's DataBindingUtil takes from
 * the app, where the data binding compiler would write it. The player bindings are made by hand
 * (layout.MainPlayerBinding, layout.AltPlayerBinding), and the layouts that the player's view stubs
 * inflate have no binding of their own, so no layout maps to one.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {

    /** The manifest's minSdkVersion: from 14 on, the runtime keeps each binding in its root's tags. */
    static final int TARGET_MIN_SDK = 19;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
