/*
 * A single-method callback that receives the VPN state as an int, the same kind of value as
 * AppState.vpnState.
 */
package state;

/** Receives the VPN service's state changes. */
public interface VpnStateListener {
    void onVpnStateChanged(int state);
}
