// Stand-in for the VPN engine's service. A start "connects" to the config's remote server and
// reports connecting (3), then connected (0); the action bbv.avdev.bbvpn.DISCONNECT_VPN reports
// idle (8). Each state goes to the listeners in AppState.activeActivities. No tunnel, no network.
package bbv.avdev.bbvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import state.AppState;
import state.VpnStateListener;

import java.util.ArrayList;

public class OpenVPNService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("bbv.avdev.bbvpn.DISCONNECT_VPN".equals(intent.getAction())) {
            report(8);
            stopSelf();
            return START_NOT_STICKY;
        }
        String remote = "";
        for (String line : intent.getStringExtra("config").split("\n")) {
            if (line.startsWith("remote ")) {
                remote = line.substring(7).trim();
            }
        }
        AppState.protocol = intent.getStringExtra("protocol");
        Log.i("OpenVPNService", "connecting to " + remote + " over " + AppState.protocol + ", apps outside: "
                + intent.getStringArrayListExtra("excludedApps").size());
        report(3);
        handler.post(() -> report(0));
        return START_NOT_STICKY;
    }

    private static void report(int state) {
        ArrayList<VpnStateListener> listeners;
        synchronized (AppState.class) {
            listeners = new ArrayList<>(AppState.activeActivities);
        }
        for (VpnStateListener listener : listeners) {
            listener.onVpnStateChanged(state);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
