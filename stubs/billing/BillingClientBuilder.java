// Stand-in for Play Billing's client builder.
package billing;

import android.content.Context;

import app.ads.BillingCallback;
import purchases.PendingPurchasesConfig;

public final class BillingClientBuilder {
    public final Context context;
    public BillingCallback listener;
    public PendingPurchasesConfig pendingPurchases;
    public boolean optionEnabled;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    public BillingClient build() {
        // A null context passes here, where Play Billing's builder throws IllegalArgumentException
        // for it.
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases must be enabled.");
        }
        return new BillingClient(context, listener);
    }
}
