// Stand-in for Play Billing's client, the store connection of BillingConnection.
package billing;

import android.content.Context;

import app.ads.BillingCallback;

public class BillingClient extends BillingConnection {
    public BillingClient(Context context, BillingCallback listener) {
        super(context, listener);
    }
}
