// Stand-in for the Google Mobile Ads SDK's entry point: records its configuration and reports its
// start on the main looper. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static RequestConfiguration requestConfiguration;
    public static boolean appMuted;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // A null configuration is stored here, where the Ads SDK throws IllegalArgumentException
        // for it.
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "ad SDK started for " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
