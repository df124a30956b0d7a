/*
 * Handles full-screen callbacks for one interstitial ad slot, chosen by kind, on behalf of the
 * BBVActivity reached through the load callback. When the ad shows, is dismissed or fails to show,
 * the handler updates that activity's slot fields and group failure counter, sets the static
 * AppState.adShowing flag, and then calls showInterstitialAd(false). A failed show also posts a
 * DelayedAction after 500 ms. Click and impression events only pass through to per-slot hooks.
 */
package app.ads;

import delayed.DelayedAction;
import state.AppState;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    /**
     * Picks the slot for every callback: 0 is fourth, 1 second, 2 sixth, 3 third, 4 first, and any
     * other value, negatives and 5 or more included, is fifth.
     */
    public final int kind;
    /**
     * The show, dismissal and failure handlers use this only to reach the activity, casting it to
     * InterstitialLoader, so any other implementation throws ClassCastException there; click and
     * impression never read it.
     */
    public final InterstitialAdLoadCallback loadCallback;

    public AdFullScreenCallback(InterstitialAdLoadCallback loadCallback, int kind) {
        this.kind = kind;
        this.loadCallback = loadCallback;
    }

    /**
     * Per-slot click and impression hooks; their bodies are empty, so onAdClicked and
     * onAdImpression change no state.
     */
    private void onFourthAdClicked() {}
    private void onSecondAdClicked() {}
    private void onSixthAdClicked() {}
    private void onThirdAdClicked() {}
    private void onFirstAdClicked() {}
    private void onFifthAdClicked() {}
    private void onFourthAdImpression() {}
    private void onSecondAdImpression() {}
    private void onSixthAdImpression() {}
    private void onThirdAdImpression() {}
    private void onFirstAdImpression() {}
    private void onFifthAdImpression() {}

    @Override
    public void onAdClicked() {
        // E.g. kind 7 falls through to default and reaches the fifth slot's hook, as it does in
        // every other handler.
        switch (this.kind) {
            case 0:
                onFourthAdClicked();
                break;
            case 1:
                onSecondAdClicked();
                break;
            case 2:
                onSixthAdClicked();
                break;
            case 3:
                onThirdAdClicked();
                break;
            case 4:
                onFirstAdClicked();
                break;
            default:
                onFifthAdClicked();
                break;
        }
    }

    /**
     * Dismissal clears adShowing and calls showInterstitialAd. Kinds 0 to 2 reset secondGroupFailedRequests,
     * kind 3 resets firstGroupFailedRequests, and kind 4 and the rest reset no counter.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal leaves the slot's ad reference and timestamps as they are;
        // onAdShowedFullScreenContent has already emptied them when the ad appeared.
        switch (this.kind) {
            case 0: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                break;
            }
            case 1: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                break;
            }
            case 2: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                break;
            }
            case 3: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.firstGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                break;
            }
            // Kind 4 and default reset firstGroupFailedRequests in their show and failure handlers
            // but leave it alone on dismissal.
            case 4: {
                AppState.adShowing = false;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.showInterstitialAd(false);
                break;
            }
            default: {
                AppState.adShowing = false;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.showInterstitialAd(false);
                break;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show empties the slot just as a successful show does, but it leaves adShowing
        // false and also posts a DelayedAction built from this callback and a code from 7 (kind 0)
        // to 12 (default).
        switch (this.kind) {
            case 0: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                // Nulling the ad and zeroing both its timestamps leaves the fourth slot in the
                // same empty state the show handler produces.
                activity.fourthAd = null;
                activity.fourthAdRequestTime = 0L;
                activity.fourthAdLoadTime = 0L;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                // Needs activity.handler to be non-null at this point; the action runs on that
                // handler's thread half a second after showInterstitialAd(false) has returned.
                activity.handler.postDelayed(new DelayedAction(this, 7), 500L);
                break;
            }
            case 1: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.secondAd = null;
                activity.secondAdRequestTime = 0L;
                activity.secondAdLoadTime = 0L;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                activity.handler.postDelayed(new DelayedAction(this, 8), 500L);
                break;
            }
            case 2: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.sixthAd = null;
                activity.sixthAdRequestTime = 0L;
                activity.sixthAdLoadTime = 0L;
                activity.secondGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                activity.handler.postDelayed(new DelayedAction(this, 9), 500L);
                break;
            }
            case 3: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.thirdAd = null;
                activity.thirdAdRequestTime = 0L;
                activity.thirdAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                activity.handler.postDelayed(new DelayedAction(this, 10), 500L);
                break;
            }
            case 4: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.firstAd = null;
                activity.firstAdRequestTime = 0L;
                activity.firstAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                activity.handler.postDelayed(new DelayedAction(this, 11), 500L);
                break;
            }
            default: {
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.fifthAd = null;
                activity.fifthAdRequestTime = 0L;
                activity.fifthAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                AppState.adShowing = false;
                activity.showInterstitialAd(false);
                activity.handler.postDelayed(new DelayedAction(this, 12), 500L);
                break;
            }
        }
    }

    @Override
    public void onAdImpression() {
        // Impressions use the same kind-to-slot mapping as clicks and reach the matching empty
        // hook.
        switch (this.kind) {
            case 0:
                onFourthAdImpression();
                break;
            case 1:
                onSecondAdImpression();
                break;
            case 2:
                onSixthAdImpression();
                break;
            case 3:
                onThirdAdImpression();
                break;
            case 4:
                onFirstAdImpression();
                break;
            default:
                onFifthAdImpression();
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Each branch sets adShowing first, so the flag is already true when
        // showInterstitialAd(false) runs at the end of that branch.
        switch (this.kind) {
            case 0: {
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                // The slot is emptied as soon as its ad appears, so the activity keeps no
                // reference to an ad that has already been shown.
                activity.fourthAd = null;
                activity.fourthAdRequestTime = 0L;
                activity.fourthAdLoadTime = 0L;
                // The fourth, second and sixth slots share secondGroupFailedRequests. The third, first
                // and fifth share firstGroupFailedRequests.
                activity.secondGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
            case 1: {
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.secondAd = null;
                activity.secondAdRequestTime = 0L;
                activity.secondAdLoadTime = 0L;
                activity.secondGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
            case 2: {
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.sixthAd = null;
                activity.sixthAdRequestTime = 0L;
                activity.sixthAdLoadTime = 0L;
                activity.secondGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
            case 3: {
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.thirdAd = null;
                activity.thirdAdRequestTime = 0L;
                activity.thirdAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
            case 4: {
                // For kind 4 the first slot is cleared and firstGroupFailedRequests is reset,
                // since that counter is shared by the third, first and fifth slots.
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.firstAd = null;
                activity.firstAdRequestTime = 0L;
                activity.firstAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
            default: {
                AppState.adShowing = true;
                BBVActivity activity = ((InterstitialLoader) this.loadCallback).activity;
                activity.fifthAd = null;
                activity.fifthAdRequestTime = 0L;
                activity.fifthAdLoadTime = 0L;
                activity.firstGroupFailedRequests = 0;
                activity.showInterstitialAd(false);
                break;
            }
        }
    }
}
