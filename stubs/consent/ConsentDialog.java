// Stand-in for the User Messaging Platform's consent form: showing it records the user's consent.
package consent;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzj;

public final class ConsentDialog implements ConsentHelper {
    private final zzj information;

    public ConsentDialog(zzj information) {
        this.information = information;
    }

    /**
     * The listener is never called; the real form calls it when dismissed.
     */
    @Override
    public void show(Activity activity, FormDismissListener listener) {
        Log.i("Consent", "consent form shown");
        information.setConsentStatus(3);
    }
}
