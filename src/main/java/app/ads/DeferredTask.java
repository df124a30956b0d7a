/*
 * Runs one of two deferred jobs, chosen by kind, using a target and a long snapshot captured when
 * the task was built. Kind 0 calls disconnectServer and shows a toast, but only while the VPN is
 * busy and connectStartTime still equals the snapshot. Any other kind passes the target and
 * snapshot to a static presenter method.
 */
package app.ads;

import state.AppState;

import android.widget.Toast;

import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.R;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long snapshot;

    public DeferredTask(Object target, long snapshot, int kind) {
        this.kind = kind;
        this.target = target;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            BBVActivity activity = (BBVActivity) target;
            // disconnect only if the same connection is still active
            if (AppState.vpnBusy && AppState.connectStartTime == snapshot) {
                activity.actionSource = 3;
                // Sets actionSource to 3 and clears adsOwed before disconnecting, so
                // disconnectServer sees these values.
                activity.adsOwed = 0;
                activity.disconnectServer();
                Toast.makeText(activity, activity.getString(R.string.timed_disconnect), Toast.LENGTH_SHORT).show();
            }
        } else {
            com.vungle.ads.internal.presenter.e_2.b((com.vungle.ads.internal.presenter.e_2) target, snapshot);
        }
    }
}
