// Stand-in for Play Billing's timeout of a purchases query: answers the callback with a timeout.
package callbacks;

import app.ads.BillingCallback;
import billing.BillingConnection;
import billing.BillingStatus;
import com.google.android.gms.internal.play_billing.zzbt;

public final class TimeoutAction implements Runnable {
    public final int kind;
    public final BillingConnection client;
    public final BillingCallback callback;

    public TimeoutAction(int kind, BillingConnection client, BillingCallback callback) {
        this.kind = kind;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onPurchasesChecked(new BillingStatus(-3, "Timeout communicating with service."), zzbt.zzk());
    }
}
