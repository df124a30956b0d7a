/*
 * Mutes app ads through MobileAds once the SDK reports that initialization is complete, and
 * ignores the status it is given.
 */
package app.ads;

import bbv.avdev.bbvpn.BBVActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        MobileAds.setAppMuted(true);
    }
}
