// Stand-in for Play Billing's product query entry: a product id and its type.
package billing;

public final class Product {
    public final String productId;
    public final String productType;

    public Product(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
