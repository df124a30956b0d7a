/*
 * Adds one button for each plan whose product details are already in
 * AppState.subscriptionProducts. Tapping a button finishes the screen with RESULT set to
 * SUBSCRIPTION and the plan type. The screen stays empty if no details have arrived yet.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import billing.ProductDetails;
import state.AppState;

/** The two plans, monthly (planType 1) and yearly (planType 2), with their titles and prices. */
public class SubscriptionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addPlan(layout, "01bbvpn_m", 1);
        addPlan(layout, "01bbvpn_y", 2);
        setContentView(layout);
    }

    private void addPlan(LinearLayout layout, String productId, int planType) {
        ProductDetails details = AppState.subscriptionProducts.get(productId);
        // Details are filled in by ActionCallback's product details response. A plan whose id was
        // not returned gets no button.
        if (details == null) {
            return;
        }
        Button button = new Button(this);
        button.setText(details.json.optString("title") + "\n" + details.json.optString("price"));
        button.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra("RESULT", "SUBSCRIPTION").putExtra("planType", planType));
            finish();
        });
        layout.addView(button);
    }
}
