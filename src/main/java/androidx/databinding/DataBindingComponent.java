package androidx.databinding;

/**
 * Written by the data-binding compiler for each app. No layout of this app uses an instance
 * binding adapter, so the component has no members.
 */
public interface DataBindingComponent {
}
