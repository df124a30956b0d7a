/*
 * Logs the response code when a billing connection finishes setup and logs a disconnect. It
 * neither retries nor changes any state.
 */
package listeners;

import android.util.Log;

import billing.BillingStateListener;
import billing.BillingStatus;

/** Kind 3: the billing state listener of a reconnect, which only reports the outcome. */
public final class ConsentAction implements BillingStateListener {
    public final int kind;

    public ConsentAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingStatus result) {
        Log.i("Billing", "reconnected: " + result.responseCode);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i("Billing", "disconnected");
    }
}
