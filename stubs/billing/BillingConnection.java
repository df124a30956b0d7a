// Stand-in for Play Billing's client and the store behind it. The store connects, answers product
// queries from its own catalogue of two subscriptions, and answers unpaid: it owns no purchases
// until a test's own call adds one, and every purchase flow ends cancelled by the user. Answers
// arrive on the main looper. No network.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.BillingCallback;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzie;
import helpers.ResultBuilder;
import query.QueryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingConnection {
    /** The purchases of the store's account. Only a test's own call adds one. */
    public static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

    public final Object lock = new Object();
    /** 0 disconnected, 2 connected. */
    public int connectionState = 0;
    public final Context context;
    public final BillingCallback listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BillingConnection(Context context, BillingCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Runs task on executor, and onTimeout on handler if it has not finished after timeoutMs. */
    public static Future<?> runAsync(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler, ExecutorService executor) {
        Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    public void startConnection(BillingStateListener stateListener) {
        // Connects at once and never calls onBillingServiceDisconnected, where Play Billing passes
        // through connecting (1) and reports a dropped service.
        synchronized (lock) {
            connectionState = 2;
        }
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingStatus(0, "")));
    }

    public Handler callbackHandler() {
        return handler;
    }

    public ExecutorService executor() {
        return executor;
    }

    public BillingStatus serviceErrorStatus() {
        return new BillingStatus(-1, "Service disconnected.");
    }

    public void logFailure(int kind, BillingStatus status, zzie reason) {
        Log.w("Billing", "request " + kind + " failed: " + status.debugMessage + " (" + reason + ")");
    }

    private boolean connected() {
        synchronized (lock) {
            return connectionState == 2;
        }
    }

    /** The account's purchases, or null when not connected. */
    public List<Object> ownedPurchases() {
        return connected() ? new ArrayList<>(purchases) : null;
    }

    private Purchase find(String token) {
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.c.optString("token", purchase.c.optString("purchaseToken")).equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public void queryProductDetailsAsync(QueryRequest request, ProductDetailsListener detailsListener) {
        if (!connected()) {
            handler.post(() -> detailsListener.onProductDetailsResponse(serviceErrorStatus(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (Object entry : request.products) {
            Product product = (Product) entry;
            String[] item = catalogue(product.productId);
            if (item != null && product.productType.equals("subs")) {
                try {
                    found.add(new ProductDetails(new JSONObject().put("productId", product.productId).put("type", "subs")
                            .put("title", item[0]).put("price", item[1]).put("offerToken", "offer-" + product.productId)
                            .put("packageName", context.getPackageName())));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(new BillingStatus(0, ""), found));
    }

    private static String[] catalogue(String productId) {
        switch (productId) {
            case "01bbvpn_m":
                return new String[] {"Monthly subscription", "4.99 USD"};
            case "01bbvpn_y":
                return new String[] {"Yearly subscription", "29.99 USD"};
            default:
                return null;
        }
    }

    /** The store sells only subscriptions, and a subscription cannot be consumed. */
    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        // Answers without checking the connection, where Play Billing gives -1 (service
        // disconnected) while not connected.
        BillingStatus status = find(params.purchaseToken) == null ? new BillingStatus(8, "Item not owned.")
                : new BillingStatus(5, "Only one-time products can be consumed.");
        handler.post(() -> consumeListener.onConsumeResponse(status, params.purchaseToken));
    }

    public void acknowledgePurchase(playcore.PlayLog params, BillingCallback callback) {
        // There is no connection check here either, where Play Billing answers -1 while not
        // connected.
        Purchase purchase = find(params.text);
        BillingStatus status = new BillingStatus(8, "Item not owned.");
        if (purchase != null) {
            try {
                purchase.c.put("acknowledged", true);
                status = new BillingStatus(0, "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingStatus result = status;
        handler.post(() -> callback.onBillingSetup(result));
    }

    /** The user cancels every purchase flow. */
    public BillingStatus launchBillingFlow(Activity activity, ResultBuilder params) {
        // Returns OK whether or not connected, where Play Billing returns -1 and also passes it to
        // the purchases listener.
        ProductDetailsParams product = (ProductDetailsParams) params.productDetailsParamsList.get(0);
        Log.i("Billing", "purchase flow for " + product.productDetails.json.optString("productId") + " with offer " + product.offerToken);
        handler.post(() -> listener.onPurchaseHistory(new BillingStatus(1, "User canceled."), null));
        return new BillingStatus(0, "");
    }

    /** A test's own call: the account gets the purchase and the app hears of it as an update. */
    public void deliverPurchase(Purchase purchase) {
        purchases.add(purchase);
        handler.post(() -> listener.onPurchaseHistory(new BillingStatus(0, ""), Collections.singletonList(purchase)));
    }
}
