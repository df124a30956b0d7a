/*
 * Maps a kind to one interstitial loader and runs it. The activity is reached through the
 * callback's load callback, which must be an InterstitialLoader or the cast fails.
 */
package delayed;

import app.ads.AdFullScreenCallback;
import app.ads.InterstitialLoader;
import bbv.avdev.bbvpn.BBVActivity;

/**
 * Reloads a slot whose ad failed to show. Kinds 7 to 12 are the fourth, second, sixth, third,
 * first and fifth slot, as AdFullScreenCallback kinds 0 to 5.
 */
public final class DelayedAction implements Runnable {
    public final AdFullScreenCallback callback;
    public final int kind;

    public DelayedAction(AdFullScreenCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Read on every run, so the activity is taken when the task executes, not when it is
        // built.
        BBVActivity activity = ((InterstitialLoader) callback.loadCallback).activity;
        switch (kind) {
            case 7:
                activity.loadFourthInterstitial();
                break;
            case 8:
                BBVActivity.loadSecondInterstitial(activity);
                break;
            case 9:
                BBVActivity.loadSixthInterstitial(activity);
                break;
            case 10:
                activity.loadThirdInterstitial();
                break;
            case 11:
                BBVActivity.loadFirstInterstitial(activity);
                break;
            // Any kind outside 7 to 11, not only 12, reloads the fifth slot.
            default:
                BBVActivity.loadFifthInterstitial(activity);
                break;
        }
    }
}
