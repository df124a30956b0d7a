/*
 * Holds an activity and a task for the billing setup role, and two untyped values for the builder
 * roles. The boolean constructor argument is never stored.
 */
package helpers;

import android.app.Activity;

import billing.BillingStateListener;
import billing.BillingStatus;
import billing.Product;

/**
 * Kind 11: a billing state listener that runs its task on the UI thread once setup finishes.
 * Kinds 14 and 15: the builders of product details params (product details, offer token) and of
 * a product (id, type).
 */
public final class TaskWrapper implements BillingStateListener {
    public final Activity activity;
    public final Runnable task;
    public final int kind;
    /**
     * first and second must be Strings before buildProduct is called, first the id and then the
     * type, or the cast throws.
     */
    public Object first;
    public Object second;

    public TaskWrapper(Activity activity, Runnable task, int kind, boolean unused) {
        this.activity = activity;
        this.task = task;
        this.kind = kind;
    }

    public TaskWrapper(int kind, boolean unused) {
        this(null, null, kind, unused);
    }

    public Product buildProduct() {
        return new Product((String) first, (String) second);
    }

    @Override
    public void onBillingSetupFinished(BillingStatus result) {
        // The result is not inspected, so the task is posted after a failed setup as well as a
        // successful one.
        activity.runOnUiThread(task);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
