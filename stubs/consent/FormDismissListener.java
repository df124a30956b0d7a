// Stand-in for the User Messaging Platform's form dismiss listener.
package consent;

public interface FormDismissListener {
}
