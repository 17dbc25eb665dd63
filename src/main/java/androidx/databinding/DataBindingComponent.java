package androidx.databinding;

/**
 * Written by hand in place of the interface the data binding compiler generates in a Gradle
 * build; it is empty because no layout here uses instance binding adapters.
 */
public interface DataBindingComponent {
}
