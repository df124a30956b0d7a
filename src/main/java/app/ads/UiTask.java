package app.ads;

import billing.BillingConnection;
import billing.BillingStatus;
import billing.PurchasesQuery;
import callbacks.TimeoutAction;
import state.AppState;

import android.view.View;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

/**
 * Runs one step of BBVActivity's UI, billing or ad flow, chosen by the action code. In this code
 * it is posted through runOnUiThread or a main-looper Handler.
 */
public final class UiTask implements Runnable {
    public final int action;
    public final BBVActivity activity;

    public UiTask(BBVActivity activity, int action) {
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
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.INVISIBLE);
                activity.uiBusy = true;
                if (activity.optionsMenu != null) {
                    activity.optionsMenu.findItem(2131231063).setEnabled(false);
                    activity.optionsMenu.findItem(2131231065).setEnabled(false);
                    activity.optionsMenu.findItem(2131231066).setEnabled(false);
                    activity.optionsMenu.findItem(2131231064).setEnabled(false);
                    break;
                }
                return;
            }
            // Codes 1 to 5 and 19 show an interstitial that is already loaded, so the matching
            // field must not be null.
            case 1: {
                activity.thirdInterstitialAd.show(activity.self);
                break;
            }
            case 2: {
                activity.secondInterstitialAd.show(activity.self);
                break;
            }
            case 3: {
                activity.firstInterstitialAd.show(activity.self);
                break;
            }
            case 4: {
                activity.fifthInterstitialAd.show(activity.self);
                break;
            }
            case 5: {
                activity.sixthInterstitialAd.show(activity.self);
                break;
            }
            // Requests product details, then checks purchases in the background with a 30000 ms
            // (30 s) timeout. If the query cannot be scheduled, the callback gets the service
            // error status straight away, so the flow still goes on.
            case 6: {
                int initialMode = BBVActivity.INITIAL_MODE;
                activity.queryProductDetails();
                BillingConnection billingClient = activity.billingClient;
                BillingCallback callback = new BillingCallback(activity);
                // query purchases in the background, reporting an error result if it could not be started
                if (BillingConnection.runAsync(new PurchasesQuery(billingClient, callback), 30000L,
                        new TimeoutAction(16, billingClient, callback), billingClient.callbackHandler(),
                        billingClient.executor()) == null) {
                    BillingStatus status = billingClient.serviceErrorStatus();
                    billingClient.logFailure(9, status, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                    callback.onPurchasesChecked(status, zzbt.zzk());
                }
                break;
            }
            case 7: {
                activity.initializeAds();
                break;
            }
            // Code 13 is queued right after the SDK starts, without waiting for the init listener.
            case 8: {
                int mode = BBVActivity.INITIAL_MODE;
                MobileAds.initialize(activity, new AdsInitListener());
                activity.runOnUiThread(new UiTask(activity, 13));
                break;
            }
            // Any exception from billing or ad setup is only printed, so the caller is not
            // interrupted.
            case 9: {
                int mode = BBVActivity.INITIAL_MODE;
                try {
                    activity.setupBilling(false);
                    activity.initializeAds();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            // Fallback for when purchases were never checked. It treats billing as unavailable and
            // the user as unsubscribed, then goes on to the connect flow. Once purchasesChecked is
            // set, later runs return early.
            case 10: {
                int mode = BBVActivity.INITIAL_MODE;
                if (!AppState.purchasesChecked) {
                    AppState.purchasesChecked = true;
                    AppState.subscriptionActive = false;
                    AppState.billingUnavailable = true;
                    activity.subscribed = false;
                    activity.updateMainUi();
                    activity.selectServer();
                    if (!(BBVActivity.isSubscribed() && activity.subscribed)) {
                        activity.showReadyAd(false);
                    }
                    activity.startConnectFlow(false);
                    break;
                }
                return;
            }
            // Clears subscription state before the purchase history is replayed.
            case 11: {
                int mode = BBVActivity.INITIAL_MODE;
                AppState.subscriptionActive = false;
                activity.subscribed = false;
                break;
            }
            // Queued after every PurchaseAction from the history, so the UI is refreshed only once
            // they have run.
            case 12: {
                int mode = BBVActivity.INITIAL_MODE;
                activity.refreshUi();
                activity.updateMainUi();
                activity.selectServer();
                activity.startConnectFlow(false);
                break;
            }
            case 13: {
                int mode = BBVActivity.INITIAL_MODE;
                activity.adsInitialized = true;
                activity.adsRequestInProgress = false;
                activity.loadThirdInterstitial();
                activity.loadFourthInterstitial();
                break;
            }
            case 14: {
                int mode = BBVActivity.INITIAL_MODE;
                activity.connectWithRetry(1, true);
                break;
            }
            // Follows onPurchasesChecked. If a subscriber was seen before the check, ad state is
            // reset so initializeAds starts from scratch.
            case 15: {
                int mode = BBVActivity.INITIAL_MODE;
                activity.updateMainUi();
                activity.selectServer();
                if (AppState.adStateResetPending) {
                    AppState.adStateResetPending = false;
                    activity.adsInitialized = false;
                    activity.adsRequestInProgress = false;
                    activity.adsStartTime = 0L;
                }
                activity.initializeAds();
                activity.startConnectFlow(false);
                break;
            }
            // Undoes code 0 by hiding the loading layout and clearing the busy flags. A pending
            // subscription prompt is shown once, only if products are loaded and the user is not
            // subscribed.
            case 16: {
                activity.uiBusy = false;
                activity.connectInProgress = false;
                activity.updateMainUi();
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                if (activity.pendingSubscriptionPrompt && !AppState.productDetails.isEmpty() && !BBVActivity.isSubscribed()) {
                    activity.pendingSubscriptionPrompt = false;
                    activity.openSubscriptionScreen(false);
                    break;
                }
                return;
            }
            case 17: {
                activity.checkPurchasesAndConnect();
                break;
            }
            // Like code 10, but without the run-once guard and without clearing
            // activity.subscribed.
            case 18: {
                int mode = BBVActivity.INITIAL_MODE;
                AppState.purchasesChecked = true;
                AppState.subscriptionActive = false;
                AppState.billingUnavailable = true;
                activity.updateMainUi();
                activity.selectServer();
                if (!(BBVActivity.isSubscribed() && activity.subscribed)) {
                    activity.showReadyAd(false);
                }
                activity.startConnectFlow(false);
                break;
            }
            case 19: {
                activity.fourthInterstitialAd.show(activity.self);
                break;
            }
            case 20: {
                BBVActivity.loadSecondInterstitial(activity);
                break;
            }
            case 21: {
                BBVActivity.loadSixthInterstitial(activity);
                break;
            }
            case 22: {
                int mode = BBVActivity.INITIAL_MODE;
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
                int mode = BBVActivity.INITIAL_MODE;
                activity.loadThirdInterstitial();
                break;
            }
        }
    }
}
