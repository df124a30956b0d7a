// Stand-in for the User Messaging Platform's request parameters.
package consent;

public final class ConsentInfoParams {
}
