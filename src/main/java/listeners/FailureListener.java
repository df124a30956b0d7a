/*
 * Logs a consent form load error under the Consent tag and does nothing else. AdsTest looks for
 * this log line.
 */
package listeners;

import android.util.Log;

import consent.FormLoadFailureListener;

/** Kind 9: a consent form that failed to load; the free flow goes on without it. */
public final class FailureListener implements FormLoadFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentFormLoadFailure(String error) {
        Log.w("Consent", "consent form failed to load: " + error);
    }
}
