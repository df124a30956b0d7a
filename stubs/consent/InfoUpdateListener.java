// Stand-in for the User Messaging Platform's consent info update listener.
package consent;

public interface InfoUpdateListener {
    void onConsentInfoUpdateSuccess();
}
