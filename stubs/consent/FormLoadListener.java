// Stand-in for the User Messaging Platform's form load listener.
package consent;

public interface FormLoadListener {
    void onConsentFormLoadSuccess(ConsentDialog form);
}
