// Stand-in for the VPN engine's start call: hands OpenVPNService the config, the server's
// credentials and protocol, and the apps kept out of the VPN. A config that names no remote
// server is refused with a RemoteException.
package bbv.avdev.bbvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import state.AppState;
import state.VpnServer;

import java.util.ArrayList;

public final class VpnLauncher {
    public static void start(Context context, String config, VpnServer server) throws RemoteException {
        if (!config.contains("remote ")) {
            throw new RemoteException("The config names no remote server");
        }
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra("config", config)
                .putExtra("username", server.name)
                .putExtra("password", server.secret)
                .putExtra("protocol", server.protocol)
                .putStringArrayListExtra("excludedApps", new ArrayList<>(AppState.excludedApps));
        context.startService(intent);
    }
}
