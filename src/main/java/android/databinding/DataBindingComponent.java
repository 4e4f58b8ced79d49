package android.databinding;

/**
 * No binding adapters need instance methods, so the component declares none.
 */
public interface DataBindingComponent {
}
