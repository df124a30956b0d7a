/*
 * Covers the subscription path from both ends. The plan screen returns a plan type that the main
 * activity turns into a purchase flow logged under the Billing tag. Purchases placed in
 * BillingConnection.purchases before start(), or delivered through billingClient, decide whether
 * the user counts as a subscriber, which requires both isSubscribed() and boolSubscribed. Other
 * tests check the retry when product details are missing, the one-time offer to an older install,
 * and the fallback when the billing client throws.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ads.BBVTask;
import app.ads.BillingCallback;
import billing.BillingClient;
import billing.BillingConnection;
import billing.BillingStateListener;
import com.android.billingclient.api.Purchase;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import state.AppState;

public class SubscriptionTest extends AppTestBase {
    private static Purchase purchase(String json) throws JSONException {
        // Builds the purchase straight from JSON; malformed JSON throws JSONException.
        return new Purchase(json);
    }

    private void returnResult(Intent data) {
        controller.pause();
        shadowOf(activity).receiveResult(new Intent(activity, SubscriptionActivity.class), Activity.RESULT_OK, data);
        controller.resume();
        // Six seconds of looper time follow, so billing work started by the result has run by the
        // time this returns.
        run(6000);
    }

    private boolean subscriber() {
        return BBVActivity.isSubscribed() && activity.boolSubscribed;
    }

    @Test
    public void aChosenPlanStartsThePurchaseFlowWhichTheStoreCancels() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_subscription);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        // The plan screen is built afresh for each plan from the same intent, and the button at
        // plan - 1 is clicked: index 0 is monthly and index 1 is yearly.
        for (int plan = 1; plan <= 2; plan++) {
            SubscriptionActivity plans = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
            LinearLayout layout = contentOf(plans);
            assertEquals(2, layout.getChildCount());
            Button button = (Button) layout.getChildAt(plan - 1);
            assertEquals(plan == 1 ? "Monthly subscription\n4.99 USD" : "Yearly subscription\n29.99 USD", button.getText().toString());
            button.performClick();
            Intent result = shadowOf(plans).getResultIntent();
            assertEquals("SUBSCRIPTION", result.getStringExtra("RESULT"));
            assertEquals(plan, result.getIntExtra("planType", 0));
            returnResult(result);
            String product = plan == 1 ? "01bbvpn_m" : "01bbvpn_y";
            // Each plan starts the flow for its own product with an offer named after it, for
            // example 01bbvpn_m with offer-01bbvpn_m.
            assertTrue(logged("Billing", "purchase flow for " + product + " with offer offer-" + product));
        }
        // Both flows are cancelled, so the user stays free and the menu keeps offering the
        // subscription.
        assertFalse(activity.boolSubscribed || BBVActivity.isSubscribed());
        assertTrue(activity.menu.findItem(R.id.action_subscription).isVisible());
    }

    @Test
    public void withoutProductDetailsTheUserIsToldAndTheProductsAreQueriedAgain() {
        start();
        // Emptying the product list after start makes the menu click show a toast instead of
        // opening the plans.
        AppState.subscriptionProducts.clear();
        shadowOf(activity).clickMenuItem(R.id.action_subscription);
        assertEquals(activity.getString(R.string.subscriptions_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        run(1000);
        // The failed click queried the products again, and both entries are back within a second.
        assertEquals(2, AppState.subscriptionProducts.size());
        AppState.subscriptionProducts.clear();
        // Resetting ensures the next check sees only a toast from the result call.
        ShadowToast.reset();
        // A plan result with no product details gets the same toast and requery, and no purchase
        // flow is ever logged.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESULT", "SUBSCRIPTION").putExtra("planType", 1));
        run(1000);
        assertEquals(activity.getString(R.string.subscriptions_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppState.subscriptionProducts.size());
        assertFalse(logged("Billing", "purchase flow"));
    }

    @Test
    public void anOldInstallIsOfferedTheSubscriptionOnce() {
        // At four days before start, the plans screen opens on its own; after ten more seconds
        // boolOfferSubscription is cleared and the screen does not open again.
        installedDaysAgo(4);
        start();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        run(10000);
        assertFalse(activity.boolOfferSubscription);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOwnedPurchaseMakesTheUserASubscriber() throws Exception {
        // The purchase names this package and is unacknowledged; the app is expected to log a
        // consume for token t1 and mark the purchase acknowledged.
        Purchase owned = purchase("{\"packageName\":\"bbv.avdev.bbvpn\",\"purchaseToken\":\"t1\",\"acknowledged\":false}");
        BillingConnection.purchases.add(owned);
        start();
        assertTrue(subscriber());
        assertTrue(logged("Billing", "consume t1: 5"));
        assertTrue(owned.c.getBoolean("acknowledged"));
        assertFalse(activity.menu.findItem(R.id.action_subscription).isVisible());
        activity.adsOwed = 2;
        // For a subscriber, showInterstitialAd returns false and drops the owed count from 2 to 0.
        assertFalse(activity.showInterstitialAd(true));
        assertEquals(0, activity.adsOwed);
        click(R.id.buttonServers);
        // The default is false, so a missing extra fails the assertion.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isSubscribed", false));
    }

    @Test
    public void aPurchaseForAnotherPackageOrStillPendingDoesNot() throws Exception {
        BillingConnection.purchases.add(purchase("{\"packageName\":\"org.example\",\"purchaseToken\":\"t2\"}"));
        // One purchase is for another package and the other carries purchaseState 4; neither makes
        // the user a subscriber.
        BillingConnection.purchases.add(purchase("{\"packageName\":\"bbv.avdev.bbvpn\",\"purchaseToken\":\"t3\",\"purchaseState\":4}"));
        start();
        assertFalse(BBVActivity.isSubscribed() || activity.boolSubscribed);
        assertTrue(activity.menu.findItem(R.id.action_subscription).isVisible());
    }

    @Test
    public void aPurchaseUpdateIsAcknowledgedAndCountsAfterTheNextCheck() throws Exception {
        start();
        activity.billingClient.deliverPurchase(purchase("{\"packageName\":\"bbv.avdev.bbvpn\",\"purchaseToken\":\"t4\",\"acknowledged\":false}"));
        run(1000);
        // A delivered purchase sets boolSubscribed at once, but isSubscribed() holds only after a
        // pause and resume runs the check again.
        assertTrue(activity.boolSubscribed);
        controller.pause().resume();
        run(6000);
        assertTrue(subscriber());
    }

    @Test
    public void aThrowingBillingClientFallsBackToTheFreeFlow() {
        start();
        // This client's startConnection always throws, to reach the error path.
        activity.billingClient = new BillingClient(activity, new BillingCallback(activity)) {
            @Override
            public void startConnection(BillingStateListener listener) {
                throw new IllegalStateException("billing service unavailable");
            }
        };
        AppState.billingReady = false;
        // No exception reaches the test: billing is marked ready with an error, and the user stays
        // free.
        activity.prepareVpnAndConnect();
        assertTrue(AppState.billingReady && AppState.billingError);
        assertFalse(BBVActivity.isSubscribed() || activity.boolSubscribed);
        // the posted fallback (task 10) runs only while purchases were never checked
        activity.boolSubscribed = true;
        // With billingReady already true, the task leaves the forced boolSubscribed alone.
        new BBVTask(activity, 10).run();
        assertTrue(activity.boolSubscribed);
        AppState.billingReady = false;
        AppState.billingError = false;
        // With both flags cleared, the same task resets boolSubscribed and sets both flags again.
        new BBVTask(activity, 10).run();
        assertFalse(activity.boolSubscribed);
        assertTrue(AppState.billingReady && AppState.billingError);
    }
}
