// Stand-in for the data-binding runtime's DataBindingComponent: every binding adapter here is static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
