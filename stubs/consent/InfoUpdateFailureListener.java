// Stand-in for the User Messaging Platform's consent info update failure listener.
package consent;

public interface InfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(String error);
}
