// Stand-in for the Google Mobile Ads SDK's interstitial: a load answers on the main looper a
// second later with an ad, or with "no fill" while noFill is set; a shown ad reports shown and
// impression at once and dismissed three seconds later. An ad shows once, and not over a finishing
// activity. No network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
    public static boolean noFill = false;

    public final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Runs from any thread here, where the Ads SDK requires a load to be called on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (noFill) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        }, 1000);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Without a callback the ad is not shown at all, where the Ads SDK shows it and only the
        // events go unheard.
        if (callback == null) {
            return;
        }
        if (shown || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, shown ? "The ad has already been shown" : "The activity is finishing"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissedFullScreenContent, 3000);
    }
}
