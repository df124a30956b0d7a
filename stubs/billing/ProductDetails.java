// Stand-in for Play Billing's product details of a subscription: the product's JSON and its offer.
package billing;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProductDetails {
    public final JSONObject json;
    public final ArrayList<SubscriptionOffer> subscriptionOfferDetails = new ArrayList<>();

    public ProductDetails(JSONObject json) {
        this.json = json;
        subscriptionOfferDetails.add(new SubscriptionOffer(json.optString("offerToken")));
    }

    /** The store sells only subscriptions, which have no one-time offer. */
    public SubscriptionOffer getOneTimePurchaseOfferDetails() {
        return null;
    }
}
