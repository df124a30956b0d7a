/*
 * Receives billing, review, consent and in-app update results for one BBVActivity and writes them
 * into that activity and into AppState. Billing results set the subscription and billing flags,
 * acknowledge purchases and queue BBVTask steps on the UI thread or handler. When a consent form
 * is available, consent-info success hands a new instance to the consent SDK call, and form-load
 * success then shows the form when status is 2. Review completion stores the ReviewInfo. An update
 * check with availability 2 starts the update intent at most once per UpdateInfo.
 */
package app.ads;

import actions.PurchaseAction;
import billing.BillingStatus;
import consent.ConsentDialog;
import consent.FormLoadListener;
import consent.InfoUpdateListener;
import listeners.FailureListener;
import state.AppState;
import update.UpdateInfo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Handler;

import bbv.avdev.bbvpn.BBVActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class BillingCallback implements FormLoadListener, OnSuccessListener, OnCompleteListener, InfoUpdateListener {
    public final BBVActivity activity;

    public BillingCallback(BBVActivity activity) {
        this.activity = activity;
    }

    /**
     * Only response code 0 changes anything, setting boolSubscribed to true; any other code leaves
     * the field as it was.
     */
    public void onBillingSetup(BillingStatus result) {
        int mode = BBVActivity.STATE_NONE;
        BBVActivity activity = this.activity;
        activity.getClass();
        if (result.responseCode == 0) {
            activity.boolSubscribed = true;
        }
    }

    /**
     * BBVTask 11 is queued whatever the result. On code 0 with a non-null list, one PurchaseAction
     * of kind 3 is queued per purchase and then BBVTask 12, all on the UI thread in that order.
     */
    public void onPurchaseHistory(BillingStatus result, List list) {
        int mode = BBVActivity.STATE_NONE;
        BBVActivity activity = this.activity;
        activity.runOnUiThread(new BBVTask(activity, 11));
        if (result.responseCode == 0 && list != null) {
            LinkedList linkedList = AppState.logEntries;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                activity.runOnUiThread(new PurchaseAction(3, activity, (Purchase) it.next()));
            }
            activity.runOnUiThread(new BBVTask(activity, 12));
        }
    }

    /**
     * adStateResetPending ends true only if isSubscribed() and boolSubscribed were both true on
     * entry. boolSubscribed is then cleared, so only a setup success that comes after this call
     * can set it again.
     */
    public void onPurchasesChecked(BillingStatus result, List list) {
        int mode = BBVActivity.STATE_NONE;
        AppState.adStateResetPending = false;
        if (BBVActivity.isSubscribed() && this.activity.boolSubscribed) {
            AppState.adStateResetPending = true;
        }
        // Flags start as not valid, ready and without error. A qualifying purchase sets
        // subscriptionValid and stamps lastConnectCheck; a nonzero code sets billingError and
        // leaves subscriptionValid false.
        AppState.subscriptionValid = false;
        AppState.billingReady = true;
        AppState.billingError = false;
        this.activity.boolSubscribed = false;
        int responseCode = result.responseCode;
        if (responseCode == 0) {
            // On code 0 the list must be non-null. Every purchase is acknowledged whether or not
            // it qualifies.
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    this.activity.acknowledgePurchase(purchase);
                    JSONObject json = purchase.c;
                    // A purchase qualifies when its purchaseState is not 4 and its packageName
                    // equals the literal. A missing purchaseState defaults to 1, so that purchase
                    // still qualifies.
                    if (json.optInt("purchaseState", 1) != 4 && json.optString("packageName").equals("bbv.avdev.bbvpn")) {
                        AppState.subscriptionValid = true;
                        AppState.billingReady = true;
                        AppState.billingError = false;
                        AppState.lastConnectCheck = System.currentTimeMillis();
                    }
                } else {
                    break;
                }
            }
        } else {
            AppState.billingError = true;
        }
        // The handler is created lazily on the main looper so the post below has a handler to use.
        if (this.activity.handler == null) {
            this.activity.handler = new Handler(this.activity.getMainLooper());
        }
        // BBVTask 15 runs on the main thread only after every flag above is set.
        this.activity.handler.post(new BBVTask(this.activity, 15));
    }

    @Override
    public void onComplete(Task task) {
        BBVActivity activity = this.activity;
        if (task.isSuccessful()) {
            // A failed review request leaves any earlier reviewInfo in place.
            activity.reviewInfo = (ReviewInfo) task.getResult();
        }
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentDialog form) {
        // The form is stored whatever the status, but it is shown only when the consent status is
        // 2.
        this.activity.consentHelper = form;
        BBVActivity activity = this.activity;
        if (activity.consentInformation.getConsentStatus() == 2) {
            this.activity.consentHelper.show(activity.self, new ConsentDismissCallback());
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        BBVActivity activity = this.activity;
        if (activity.consentInformation.isConsentFormAvailable()) {
            // A new BillingCallback for the same activity is passed in, together with
            // FailureListener kind 9.
            BillingCallback billingCallback = new BillingCallback(activity);
            FailureListener failureListener = new FailureListener(9);
            zza.zza(activity.appContext).zzc().zzb(billingCallback, failureListener);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        UpdateInfo updateInfo = (UpdateInfo) obj;
        BBVActivity activity = this.activity;
        int updateAvailability = updateInfo.availability;
        PendingIntent updateIntent = updateInfo.updateIntent;
        // availability 2: an update can be installed, so start the update flow once
        if (updateAvailability == 2) {
            // appUpdateType 1 sets bit 1 and the OR adds bit 2, so b10 is 1 | 2 = 3 and the check
            // below passes.
            byte b = (byte) 0;
            byte appUpdateType = (byte) 1;
            b = (byte) (b | appUpdateType);
            byte b10 = (byte) (b | 2);
            if (b10 == 3) {
                PendingIntent intent = null;
                if (updateIntent != null) {
                    intent = updateIntent;
                }
                if (intent != null) {
                    try {
                        Activity self = activity.self;
                        byte b2 = (byte) 0;
                        byte b3 = (byte) (appUpdateType | b2);
                        // The same check again: 1 | 0 = 1, then 1 | 2 = 3, so no exception is
                        // thrown.
                        if ((b3 | 2) != 3) {
                            StringBuilder sb = new StringBuilder();
                            if ((b3 & 1) == 0) {
                                sb.append(" appUpdateType");
                            }
                            if ((b3 & 2) == 0) {
                                sb.append(" allowAssetPackDeletion");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
                        }
                        // A null self or a null updateIntent ends the method without starting
                        // anything.
                        if (self != null) {
                            PendingIntent intent2 = null;
                            if (updateIntent != null) {
                                intent2 = updateIntent;
                            }
                            if (intent2 != null) {
                                PendingIntent intent3 = null;
                                if (updateIntent != null) {
                                    intent3 = updateIntent;
                                }
                                // flowStarted makes a given UpdateInfo start the flow at most
                                // once; a second onSuccess with the same object returns here.
                                if (!updateInfo.flowStarted) {
                                    updateInfo.flowStarted = true;
                                    if (intent3 != null) {
                                        updateIntent = intent3;
                                    }
                                    // Request code 123 identifies this result when it comes back
                                    // to the activity; a SendIntentException is caught and ends
                                    // the method.
                                    self.startIntentSenderForResult(updateIntent.getIntentSender(), 123, null, 0, 0, 0, null);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                StringBuilder sb2 = new StringBuilder();
                if ((b10 & 1) == 0) {
                    sb2.append(" appUpdateType");
                }
                if ((b10 & 2) == 0) {
                    sb2.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(sb2.toString()));
            }
        }
    }
}
