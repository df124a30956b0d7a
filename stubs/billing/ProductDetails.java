// Stand-in for Play Billing's product details: the product's JSON and its offers.
package billing;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProductDetails {
    public final JSONObject json;
    public final ArrayList<SubscriptionOffer> subscriptionOfferDetails = new ArrayList<>();

    public ProductDetails(JSONObject json) {
        this.json = json;
        if ("subs".equals(json.optString("type"))) {
            subscriptionOfferDetails.add(new SubscriptionOffer(json.optString("offerToken")));
        }
    }

    /** Subscriptions have no one-time offer. */
    public SubscriptionOffer getOneTimePurchaseOfferDetails() {
        return "subs".equals(json.optString("type")) ? null : new SubscriptionOffer(json.optString("offerToken"));
    }
}
