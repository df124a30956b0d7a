// Stand-in for Play Billing's consume parameters.
package billing;

public final class ConsumeParams {
    public String purchaseToken;
}
