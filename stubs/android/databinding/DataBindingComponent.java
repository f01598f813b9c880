/*
 * Stand-in for the data binding runtime's DataBindingComponent, which no registry serves. The
 * player bindings only hand it on.
 */
package android.databinding;

public interface DataBindingComponent {
}
