// Stand-in for Play Billing's consume listener.
package billing;

public interface ConsumeListener {
    void onConsumeResponse(BillingStatus result, String purchaseToken);
}
