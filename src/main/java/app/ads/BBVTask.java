/*
 * Turns an integer action code into one step on BBVActivity. Each step touches the activity's
 * views, interstitial slots and flags, and the static billing fields of AppState. Steps chain into
 * each other: code 8 queues code 13, code 6 ends in BillingCallback.onPurchasesChecked, and codes
 * 0 and 16 open and close a busy period by swapping the loading and content layouts. Every run
 * changes views and shared flags, so it belongs on the UI thread. The activity fields a code uses
 * must already be set before that code runs.
 */
package app.ads;

import billing.BillingConnection;
import billing.BillingStatus;
import billing.PurchasesQuery;
import callbacks.TimeoutAction;
import state.AppState;

import android.view.View;

import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

/**
 * Runs one step of BBVActivity's UI, billing or ad flow, chosen by the action code. In this code
 * it is posted through runOnUiThread or a main-looper Handler.
 */
public final class BBVTask implements Runnable {
    /**
     * Fixed at construction, so one instance always runs the same step. Post a new BBVTask to run
     * another code.
     */
    public final int action;
    public final BBVActivity activity;

    public BBVTask(BBVActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BBVActivity activity = this.activity;

        // each action code selects one step of the activity's UI, billing or ad flow
        switch (this.action) {
            // Shows the loading layout, marks the UI busy and disables four menu items. The menu
            // may not exist yet, so that part is skipped when it is null.
            case 0: {
                // Using INVISIBLE rather than GONE keeps the content's layout space, so code 16
                // can swap the two layouts back. boolLoading stays true until code 16 clears it.
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.INVISIBLE);
                activity.boolLoading = true;
                if (activity.menu != null) {
                    activity.menu.findItem(R.id.action_apps).setEnabled(false);
                    activity.menu.findItem(R.id.action_share).setEnabled(false);
                    activity.menu.findItem(R.id.action_subscription).setEnabled(false);
                    activity.menu.findItem(R.id.action_settings).setEnabled(false);
                    break;
                }
                // Ending with return instead of break has the same effect, because nothing follows
                // the switch.
                return;
            }
            // Codes 1 to 5 and 19 show an interstitial that is already loaded, so the matching
            // field must not be null.
            case 1: {
                // Codes 1, 2, 3, 4 and 5 show the third, second, first, fifth and sixth slot, and
                // code 19 shows the fourth. The codes do not follow the slot order.
                activity.thirdAd.show(activity.self);
                break;
            }
            case 2: {
                activity.secondAd.show(activity.self);
                break;
            }
            case 3: {
                activity.firstAd.show(activity.self);
                break;
            }
            case 4: {
                activity.fifthAd.show(activity.self);
                break;
            }
            case 5: {
                activity.sixthAd.show(activity.self);
                break;
            }
            // Requests product details, then checks purchases in the background with a 30000 ms
            // (30 s) timeout. If the query cannot be scheduled, the callback gets the service
            // error status straight away, so the flow still goes on.
            case 6: {
                int initialMode = BBVActivity.STATE_NONE;
                activity.queryProducts();
                BillingConnection billingClient = activity.billingClient;
                // One callback instance is shared by the query, its kind-16 timeout action and the
                // scheduling-failure branch below, so all three paths report to the same place.
                BillingCallback callback = new BillingCallback(activity);
                // query purchases in the background, reporting an error result if it could not be started
                if (BillingConnection.runAsync(new PurchasesQuery(billingClient, callback), 30000L,
                        new TimeoutAction(16, billingClient, callback), billingClient.callbackHandler(),
                        billingClient.executor()) == null) {
                    // A null from runAsync is treated as the query never having been scheduled.
                    // The error is then reported on this thread: first it is logged with code 9,
                    // then it is passed to the callback.
                    BillingStatus status = billingClient.serviceErrorStatus();
                    billingClient.logFailure(9, status, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                    callback.onPurchasesChecked(status, zzbt.zzk());
                }
                break;
            }
            case 7: {
                activity.initAds();
                break;
            }
            // Code 13 is queued right after the SDK starts, without waiting for the init listener.
            case 8: {
                // runOnUiThread called from the UI thread runs its task at once, so code 13 can
                // start loading slots before the SDK reports that it is ready.
                MobileAds.initialize(activity, new AdsInitListener());
                activity.runOnUiThread(new BBVTask(activity, 13));
                break;
            }
            // Any exception from billing or ad setup is only printed, so the caller is not
            // interrupted.
            case 9: {
                try {
                    // Both calls share one try block, so initAds is skipped whenever billing setup
                    // throws.
                    activity.initializeBillingClient(false);
                    activity.initAds();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            // Fallback for when purchases were never checked. It treats billing as unavailable and
            // the user as unsubscribed, then goes on to the connect flow. Once purchasesChecked is
            // set, later runs return early.
            case 10: {
                int mode = BBVActivity.STATE_NONE;
                if (!AppState.billingReady) {
                    AppState.billingReady = true;
                    AppState.subscriptionValid = false;
                    AppState.billingError = true;
                    // boolSubscribed is cleared before the check below, which makes that condition
                    // always true. This path therefore always asks for an interstitial.
                    activity.boolSubscribed = false;
                    activity.updateLayoutVisibility();
                    activity.selectRandomServer();
                    if (!(BBVActivity.isSubscribed() && activity.boolSubscribed)) {
                        activity.showInterstitialAd(false);
                    }
                    activity.vpnConnectOrPrepareAds(false);
                    break;
                }
                return;
            }
            // Clears subscription state before the purchase history is replayed.
            case 11: {
                int mode = BBVActivity.STATE_NONE;
                AppState.subscriptionValid = false;
                activity.boolSubscribed = false;
                break;
            }
            // Queued after every PurchaseAction from the history, so the UI is refreshed only once
            // they have run.
            case 12: {
                activity.refreshUI();
                activity.updateLayoutVisibility();
                activity.selectRandomServer();
                activity.vpnConnectOrPrepareAds(false);
                break;
            }
            case 13: {
                // Setting adsInitialized and clearing adsInitStarted together mark the SDK start
                // as finished. Only then are the third and fourth slots loaded, which are the
                // first two in the order slots are shown.
                activity.adsInitialized = true;
                activity.adsInitStarted = false;
                activity.loadThirdInterstitial();
                activity.loadFourthInterstitial();
                break;
            }
            case 14: {
                // Enters connectStep at step 1 with the timed-out flag set. ConnectRetryTask feeds
                // the later steps through the same method.
                activity.connectStep(1, true);
                break;
            }
            // Follows onPurchasesChecked. If a subscriber was seen before the check, ad state is
            // reset so initAds starts from scratch.
            case 15: {
                activity.updateLayoutVisibility();
                activity.selectRandomServer();
                // The flag is cleared as it is read, so one pending request causes exactly one
                // reset.
                if (AppState.adStateResetPending) {
                    AppState.adStateResetPending = false;
                    activity.adsInitialized = false;
                    activity.adsInitStarted = false;
                    activity.adsInitTime = 0L;
                }
                // initAds runs on both paths and after any reset, so a reset takes effect in this
                // same call.
                activity.initAds();
                activity.vpnConnectOrPrepareAds(false);
                break;
            }
            // Undoes code 0 by hiding the loading layout and clearing the busy flags. A pending
            // subscription prompt is shown once, only if products are loaded and the user is not
            // subscribed.
            case 16: {
                activity.boolLoading = false;
                // Clearing boolConnectLoop as well ends a connect loop, not only a code 0 busy
                // period.
                activity.boolConnectLoop = false;
                activity.updateLayoutVisibility();
                // Content is shown before the loading layout is hidden, the reverse of the order
                // in code 0.
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                // Example: offer flag true, products loaded, user not subscribed. The flag is
                // cleared before asking, so a second code 16 will not ask again.
                if (activity.boolOfferSubscription && !AppState.subscriptionProducts.isEmpty() && !BBVActivity.isSubscribed()) {
                    activity.boolOfferSubscription = false;
                    activity.askSubscribeOrWatch(false);
                    break;
                }
                return;
            }
            case 17: {
                activity.prepareVpnAndConnect();
                break;
            }
            // Like code 10, but without the run-once guard and without clearing
            // activity.boolSubscribed.
            case 18: {
                int mode = BBVActivity.STATE_NONE;
                // Nothing guards this path, so every run sets the flags again and may show another
                // interstitial. Because boolSubscribed is kept, the interstitial is skipped only
                // when both isSubscribed() and boolSubscribed are true.
                AppState.billingReady = true;
                AppState.subscriptionValid = false;
                AppState.billingError = true;
                activity.updateLayoutVisibility();
                activity.selectRandomServer();
                if (!(BBVActivity.isSubscribed() && activity.boolSubscribed)) {
                    activity.showInterstitialAd(false);
                }
                activity.vpnConnectOrPrepareAds(false);
                break;
            }
            case 19: {
                activity.fourthAd.show(activity.self);
                break;
            }
            case 20: {
                // Codes 20 to 24 and the default reload the second, sixth, fourth, first, fifth
                // and third slot. Some loaders are static and take the activity as an argument.
                BBVActivity.loadSecondInterstitial(activity);
                break;
            }
            case 21: {
                BBVActivity.loadSixthInterstitial(activity);
                break;
            }
            case 22: {
                activity.loadFourthInterstitial();
                break;
            }
            case 23: {
                BBVActivity.loadFirstInterstitial(activity);
                break;
            }
            case 24: {
                BBVActivity.loadFifthInterstitial(activity);
                break;
            }
            // Any other code loads the third interstitial.
            default: {
                activity.loadThirdInterstitial();
                break;
            }
        }
    }
}
