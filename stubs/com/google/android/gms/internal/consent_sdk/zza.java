// Stand-in for the User Messaging Platform's entry point: the consent information (zzb) and the
// form loader (zzc, then zzb with the listeners). A form loads unless a test sets formLoadError.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentDialog;
import consent.FormLoadFailureListener;
import consent.FormLoadListener;

public final class zza {
    public static String formLoadError = null;

    private final zzj information;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private zza(Context context) {
        this.information = new zzj(context);
    }

    public static zza zza(Context context) {
        return new zza(context.getApplicationContext());
    }

    public zzj zzb() {
        return information;
    }

    public zza zzc() {
        return this;
    }

    public void zzb(FormLoadListener loadListener, FormLoadFailureListener failureListener) {
        String error = formLoadError;
        handler.post(() -> {
            if (error != null) {
                failureListener.onConsentFormLoadFailure(error);
            } else {
                loadListener.onConsentFormLoadSuccess(new ConsentDialog(information));
            }
        });
    }
}
