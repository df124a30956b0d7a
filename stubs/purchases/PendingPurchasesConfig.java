// Stand-in for Play Billing's pending purchases configuration.
package purchases;

public final class PendingPurchasesConfig {
    public final int options;

    public PendingPurchasesConfig(int options) {
        this.options = options;
    }
}
