/*
 * Stores the new state in AppState.vpnState and asks BBVActivity.isVpnBusy once. That one answer
 * chooses the status text, where the protocol label is read from, and the follow-up step.
 */
package tasks;

import app.ads.BBVTask;
import bbv.avdev.bbvpn.BBVActivity;
import bbv.avdev.bbvpn.R;
import state.AppState;

/**
 * Kind 2: shows a VPN state change on the main screen. A busy state lowers the loading overlay
 * (task 16); the idle state runs the connect loop, which shows the ads a disconnect owes and
 * lowers the overlay when it ends.
 */
public final class StateChangeTask implements Runnable {
    public final BBVActivity activity;
    public final int state;
    public final int kind;

    public StateChangeTask(BBVActivity activity, int state, int kind) {
        this.activity = activity;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppState.vpnState = state;
        boolean busy = BBVActivity.isVpnBusy();
        if (!busy) {
            AppState.vpnBusy = false;
        }
        // Example: state 0 always shows connected, even when busy. Any other state shows
        // connecting when busy and disconnected otherwise.
        activity.txtServerInfo.setText(state == 0 ? R.string.vpn_connected : busy ? R.string.vpn_connecting : R.string.vpn_disconnected);
        // While busy, the running connection's protocol is shown; otherwise the saved preference
        // is shown.
        String protocol = busy ? AppState.protocol : AppState.getProtocol(activity);
        activity.txtServerProtocol.setText(protocol.equals("udp") ? R.string.udp : R.string.tcp);
        activity.updateLayoutVisibility();
        if (busy) {
            // Runs code 16 directly rather than posting it, so the overlay drops within this same
            // run.
            new BBVTask(activity, 16).run();
        } else {
            activity.vpnConnectOrPrepareAds(false);
        }
    }
}
