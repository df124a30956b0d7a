// Stand-in for Play Billing's client state listener.
package billing;

public interface BillingStateListener {
    void onBillingSetupFinished(BillingStatus result);

    void onBillingServiceDisconnected();
}
