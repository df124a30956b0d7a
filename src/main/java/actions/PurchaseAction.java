/*
 * Wraps one acknowledgement in a Runnable so it can be posted. The activity must be non-null,
 * since run calls BBVActivity.acknowledgePurchase on it directly.
 */
package actions;

import bbv.avdev.bbvpn.BBVActivity;
import com.android.billingclient.api.Purchase;

/** Kind 3: handles one purchase of a purchase update on the UI thread. */
public final class PurchaseAction implements Runnable {
    public final int kind;
    public final BBVActivity activity;
    public final Purchase purchase;

    public PurchaseAction(int kind, BBVActivity activity, Purchase purchase) {
        this.kind = kind;
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        activity.acknowledgePurchase(purchase);
    }
}
