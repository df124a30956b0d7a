// Stand-in for Play Billing's product details parameters of a purchase flow.
package billing;

import helpers.TaskWrapper;

public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(TaskWrapper builder) {
        // Both values are taken unchecked, where Play Billing's builder refuses a subscription's
        // details without an offer token.
        this.productDetails = (ProductDetails) builder.first;
        this.offerToken = (String) builder.second;
    }
}
