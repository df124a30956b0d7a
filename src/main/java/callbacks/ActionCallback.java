/*
 * One class serves five listener interfaces. The kind given at construction only labels an
 * instance's role: every method behaves the same whatever the kind. Product details are stored in
 * AppState.subscriptionProducts under their productId, where SubscriptionActivity and BBVTask code
 * 16 read them. The other callbacks only log or adjust padding.
 */
package callbacks;

import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import billing.BillingStatus;
import billing.ConsumeListener;
import billing.ProductDetails;
import billing.ProductDetailsListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import consent.InfoUpdateFailureListener;
import state.AppState;

import java.util.List;

/**
 * Small callbacks of the main screen, chosen by kind: 4 and 5 product details, 6 the toolbar's
 * window insets, 7 a failed consent update, 8 a consume result, 10 the review flow's end.
 */
public final class ActionCallback implements ProductDetailsListener, View.OnApplyWindowInsetsListener,
        InfoUpdateFailureListener, ConsumeListener, OnCompleteListener {
    /**
     * Never read by these methods; it only records the role.
     */
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingStatus result, List<ProductDetails> list) {
        // Response code 0 counts as success. On any other code, or a null list, the map is left as
        // it was, so earlier details remain. A repeated productId replaces the earlier entry.
        if (result.responseCode == 0 && list != null) {
            for (ProductDetails details : list) {
                AppState.subscriptionProducts.put(details.json.optString("productId"), details);
            }
        }
    }

    /** Keeps the toolbar below the status bar. */
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Only the top padding changes, to the top system window inset. The same insets are
        // returned, so they also reach the other views.
        view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    @Override
    public void onConsentInfoUpdateFailure(String error) {
        Log.w("Consent", "consent update failed: " + error);
    }

    @Override
    public void onConsumeResponse(BillingStatus result, String purchaseToken) {
        Log.i("Billing", "consume " + purchaseToken + ": " + result.responseCode);
    }

    @Override
    public void onComplete(Task task) {
        Log.i("Review", "review flow finished");
    }
}
