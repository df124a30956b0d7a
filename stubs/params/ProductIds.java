// Stand-in for Play Billing's subscription update parameters of a purchase flow.
package params;

public final class ProductIds {
    public final int mode;

    public ProductIds(int mode) {
        this.mode = mode;
    }
}
