/*
 * Turns interstitial load results for one slot into updates of that slot's ad, load-time and
 * request-time fields on the activity, and of the failure counter its group shares. A success
 * stores the ad, resets the group counter and attaches an AdFullScreenCallback tagged with the
 * same slot index. A failure empties the slot, increments the counter and starts another load,
 * either at once or later through a BBVTask posted on the activity handler when a retry delay is
 * set. Only failures in slots 2 and 5 check the counter against AppState.maxAdRetries.
 */
package app.ads;

import state.AppState;

import androidx.annotation.NonNull;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Receives load results for one interstitial slot and writes them into that slot's fields on the
 * activity. Slots 0, 1 and 2 share secondGroupFailedRequests, and slots 3, 4 and 5 share
 * firstGroupFailedRequests.
 */
public final class InterstitialLoader extends InterstitialAdLoadCallback {
    /**
     * Any value other than 0 to 4 takes the default branches and is handled like slot 5, so slot 7
     * writes the fifth-ad fields.
     */
    public final int slot; // 0=4th, 1=2nd, 2=6th, 3=3rd, 4=1st, 5=5th
    public final BBVActivity activity;

    public InterstitialLoader(BBVActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    // Posts the given task after the configured delay, or loads right away when there is none.
    private void retry(int taskCode, Runnable loadNext) {
        // The delay is read on every failure, so a change to AppState.adRetryDelay applies to the
        // next retry; zero or a negative value means the next load runs synchronously inside the
        // failure callback.
        int delay = AppState.adRetryDelay;
        if (delay > 0) {
            // On the delayed path loadNext is never run; what runs later depends on how BBVTask
            // treats taskCode, which is 20 to 25 for slots 0 to 5.
            activity.handler.postDelayed(
                new BBVTask(activity, taskCode),
                delay
            );
        } else {
            loadNext.run();
        }
    }

    /**
     * Each branch zeroes the request time, keeps the ad with the current wall-clock time, and
     * clears the group counter so a later failure chain starts counting from zero.
     */
    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        switch (slot) {
            case 0: // 4th interstitial
                activity.fourthAdRequestTime = 0;
                activity.fourthAd = ad;
                activity.secondGroupFailedRequests = 0;
                activity.fourthAdLoadTime = System.currentTimeMillis();
                // The callback is built after the ad is stored and gets this loader plus the same
                // index.
                activity.fourthAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 0));
                break;

            case 1: // 2nd interstitial
                activity.secondAdRequestTime = 0;
                activity.secondAd = ad;
                activity.secondGroupFailedRequests = 0;
                activity.secondAdLoadTime = System.currentTimeMillis();
                activity.secondAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 1));
                break;

            case 2: // 6th interstitial
                activity.sixthAdRequestTime = 0;
                activity.sixthAd = ad;
                activity.secondGroupFailedRequests = 0;
                activity.sixthAdLoadTime = System.currentTimeMillis();
                activity.sixthAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 2));
                break;

            case 3: // 3rd interstitial
                activity.thirdAdRequestTime = 0;
                activity.thirdAd = ad;
                activity.firstGroupFailedRequests = 0;
                activity.thirdAdLoadTime = System.currentTimeMillis();
                activity.thirdAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 3));
                break;

            case 4: // 1st interstitial
                activity.firstAdRequestTime = 0;
                activity.firstAd = ad;
                activity.firstGroupFailedRequests = 0;
                activity.firstAdLoadTime = System.currentTimeMillis();
                activity.firstAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 4));
                break;

            default: // 5th interstitial
                activity.fifthAdRequestTime = 0;
                activity.fifthAd = ad;
                activity.firstGroupFailedRequests = 0;
                activity.fifthAdLoadTime = System.currentTimeMillis();
                activity.fifthAd.setFullScreenContentCallback(
                        new AdFullScreenCallback(this, 5));
                break;
        }
    }

    /**
     * The error details are not used; only the slot decides what is cleared and what loads next.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        switch (slot) {
            case 0: // 4th
                activity.fourthAd = null;
                activity.fourthAdLoadTime = 0;
                activity.fourthAdRequestTime = 0;
                activity.secondGroupFailedRequests++;
                // Slot 0 and slot 1 failures always continue the chain, with no limit check.
                retry(20, () -> BBVActivity.loadSecondInterstitial(activity));
                break;

            case 1: // 2nd
                activity.secondAd = null;
                activity.secondAdLoadTime = 0;
                activity.secondAdRequestTime = 0;
                activity.secondGroupFailedRequests++;
                retry(21, () -> BBVActivity.loadSixthInterstitial(activity));
                break;

            case 2: // 6th
                activity.sixthAd = null;
                activity.sixthAdLoadTime = 0;
                activity.sixthAdRequestTime = 0;
                activity.secondGroupFailedRequests++;
                // Example with maxAdRetries 3 and the counter at 0: failures in slots 0, 1 and 2
                // raise it to 1, 2 and 3, and 3 < 3 is false, so no further load is started. A
                // limit of 1 or less stops the chain at this step.
                if (activity.secondGroupFailedRequests < AppState.maxAdRetries) retry(22, activity::loadFourthInterstitial);
                break;

            case 3: // 3rd
                activity.thirdAd = null;
                activity.thirdAdLoadTime = 0;
                activity.thirdAdRequestTime = 0;
                activity.firstGroupFailedRequests++;
                // Slots 3 and 4 continue unconditionally, mirroring slots 0 and 1.
                retry(23, () -> BBVActivity.loadFirstInterstitial(activity));
                break;

            case 4: // 1st
                activity.firstAd = null;
                activity.firstAdLoadTime = 0;
                activity.firstAdRequestTime = 0;
                activity.firstGroupFailedRequests++;
                retry(24, () -> BBVActivity.loadFifthInterstitial(activity));
                break;

            default: // 5th
                activity.fifthAd = null;
                activity.fifthAdLoadTime = 0;
                activity.fifthAdRequestTime = 0;
                activity.firstGroupFailedRequests++;
                // Same limit check as slot 2, using the first-group counter.
                if (activity.firstGroupFailedRequests < AppState.maxAdRetries) retry(25, activity::loadThirdInterstitial);
                break;
        }
    }
}
