/*
 * Stand-in for the data binding runtime's ViewStubProxy (under the shrunken field names that the
 * generated player bindings use), which no registry serves: it follows a ViewStub and, once the
 * stub is inflated, holds the inflated view's binding and asks the holding binding to rebind.
 */
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {

    /** The binding of the inflated view, or null before inflation or when it has none. */
    public ViewDataBinding b;
    /** The binding that holds this proxy. */
    public ViewDataBinding e;

    public ViewStubProxy(ViewStub viewStub) {
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                b = ViewDataBinding.getBinding(inflated);
                if (e != null) {
                    e.h();
                }
            }
        });
    }
}
