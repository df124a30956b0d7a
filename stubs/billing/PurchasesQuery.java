// Stand-in for Play Billing's purchases query: asks the store, then answers on the client's
// callback handler.
package billing;

import app.ads.BillingCallback;

import java.util.List;
import java.util.concurrent.Callable;

public final class PurchasesQuery implements Callable<Object> {
    public final BillingConnection client;
    public final BillingCallback callback;

    public PurchasesQuery(BillingConnection client, BillingCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        List<Object> purchases = client.ownedPurchases();
        BillingStatus status = purchases == null ? client.serviceErrorStatus() : new BillingStatus(0, "");
        client.callbackHandler().post(() -> callback.onPurchasesChecked(status, purchases));
        return null;
    }
}
