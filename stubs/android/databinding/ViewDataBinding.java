/*
 * Stand-in for the data binding runtime's ViewDataBinding (under the shrunken member names that the
 * generated player bindings call), which no registry serves: it maps a layout's views into the
 * binding's slots and runs pending bindings.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    /** The binding of each bound root view. */
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final View root;

    /** Layouts included into a bound layout; the player layout includes none. */
    protected static class b {
    }

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /**
     * Maps the views under root into count slots: a view tagged "layout/..._N" or "binding_N"
     * goes to slot N, any other view to the slot that viewsWithIds gives for its id.
     */
    protected static Object[] a(DataBindingComponent bindingComponent, View root, int count,
                                b includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[count];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && (((String) tag).startsWith("layout/") || ((String) tag).startsWith("binding_"))) {
            String text = (String) tag;
            index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Runs the given binding's pending bindings now. */
    protected static void a(ViewDataBinding binding) {
        if (binding.f()) {
            binding.d();
        }
    }

    /** The binding that bound the given root view, or null. */
    static ViewDataBinding getBinding(View root) {
        return BINDINGS.get(root);
    }

    /** Marks root as bound by this binding. */
    protected void b_(View root) {
        BINDINGS.put(root, this);
    }

    /** Runs the pending bindings on the root view's next turn of the main loop. */
    protected void h() {
        root.post(new Runnable() {
            @Override
            public void run() {
                a(ViewDataBinding.this);
            }
        });
    }

    public abstract void e();

    public abstract boolean f();

    protected abstract void d();

    public abstract boolean a(int variableId, Object value);

    protected abstract boolean a(int localFieldId, int fieldId);
}
