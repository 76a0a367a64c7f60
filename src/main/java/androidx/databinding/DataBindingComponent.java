package androidx.databinding;

/**
 * The component type that the data-binding compiler generates for each app. This app binds no
 * adapters through a component, so it declares none.
 */
public interface DataBindingComponent {
}
