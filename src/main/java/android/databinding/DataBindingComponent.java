/*
 * The component that the data binding runtime (com.android.databinding:library) takes from the app,
 * where the data binding compiler would write it with a getter for each class of binding adapters.
 * The app has no binding adapters, so it is empty; the player bindings only hand it on.
 */
package android.databinding;

public interface DataBindingComponent {
}
