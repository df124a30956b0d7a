// Stand-in for the User Messaging Platform's consent information, kept in the app's preferences:
// 0 unknown, 1 not required, 2 required, 3 obtained. An update on a first start finds consent
// required; ads may be requested once it is obtained or not required.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentInfoParams;
import consent.InfoUpdateFailureListener;
import consent.InfoUpdateListener;

public final class zzj {
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean updated;

    zzj(Context context) {
        this.prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * The failure listener is never called and the activity and params go unused, unlike the real
     * update, which reports request errors through the failure listener.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentInfoParams params, InfoUpdateListener listener, InfoUpdateFailureListener failureListener) {
        if (getConsentStatus() == 0) {
            setConsentStatus(2);
        }
        updated = true;
        handler.post(listener::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return prefs.getInt("status", 0);
    }

    public void setConsentStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }

    public boolean isConsentFormAvailable() {
        return updated;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == 1 || status == 3;
    }
}
