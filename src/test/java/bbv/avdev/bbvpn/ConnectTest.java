/*
 * Exercises connecting and disconnecting from the main screen. Each test clicks connect, gives the
 * app looper time, then lets runStartedService() play the system's part with OpenVPNService before
 * checking the intent's extras and the screen. Ads owed on disconnect are measured as the
 * difference in analytics log counts before and after an action. The tests also cover the timed
 * disconnect of an earlier connection, a server whose config cannot be read, and both buttons of
 * the ad-block dialog.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import main.AdBlockDialogFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import state.AppState;
import state.VpnServer;

public class ConnectTest extends AppTestBase {
    /**
     * Clicks connect, gives four seconds of looper time, then runs the service and returns the
     * intent it was started with.
     */
    private Intent connect() {
        click(R.id.buttonConnect);
        run(4000);
        return runStartedService();
    }

    @Test
    public void connectStartsTheServiceWithTheServerConfigAndTheScreenFollowsIt() {
        start();
        VpnServer server = AppState.currentServer;
        click(R.id.buttonConnect);
        // Checked right after the click, before any looper time, while the rl_connected overlay is
        // still up; by the end of the test it is hidden again.
        assertTrue(shown(R.id.rl_connected));
        run(1000);
        Intent intent = runStartedService();
        assertTrue(intent.getStringExtra("config").contains("remote " + server.ip));
        assertEquals("udp", intent.getStringExtra("protocol"));
        // com.dv.adm is excluded even though setup emptied AppState.excludedApps, so the app adds
        // it on its own.
        assertTrue(intent.getStringArrayListExtra("excludedApps").contains("com.dv.adm"));
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.txtServerInfo)).getText().toString());
        assertTrue(shown(R.id.buttonDisconnect));
        assertFalse(shown(R.id.buttonConnect));
        // While connected, the servers button and the settings and apps menu items are disabled.
        assertFalse(activity.buttonServers.isEnabled());
        assertFalse(activity.menu.findItem(R.id.action_settings).isEnabled());
        assertFalse(activity.menu.findItem(R.id.action_apps).isEnabled());
        assertEquals("UDP", ((TextView) activity.findViewById(R.id.txtServerProtocol)).getText().toString());
        assertFalse(shown(R.id.rl_connected));
        assertTrue(logged("FirebaseAnalytics", "own_server_connect {"));
    }

    @Test
    public void disconnectStopsTheServiceAndShowsTheOwedAds() {
        start();
        connect();
        int adsShown = countLogs("own_ads_show_action");
        click(R.id.buttonDisconnect);
        // The disconnect click queues another service start, whose action tells OpenVPNService to
        // disconnect.
        Intent intent = runStartedService();
        assertEquals("bbv.avdev.bbvpn.DISCONNECT_VPN", intent.getAction());
        run(5000);
        assertTrue(shown(R.id.buttonConnect));
        assertTrue(activity.buttonServers.isEnabled());
        assertFalse(shown(R.id.rl_connected));
        // Five seconds later exactly AppState.disconnectDelay more ad-show events have been
        // logged, and the owed count is back to zero.
        assertEquals(adsShown + AppState.disconnectDelay, countLogs("own_ads_show_action"));
        assertEquals(0, activity.adsOwed);
    }

    @Test
    public void timedDisconnectDropsOnlyTheConnectionItWasSetFor() {
        start();
        connect();
        click(R.id.buttonDisconnect);
        runStartedService();
        // Sixty seconds pass between the first disconnect and the second connect, so the first
        // connection's timer comes due well inside the second one.
        run(60000);
        int adsShown = countLogs("own_ads_show_action");
        connect();
        // the first connection's timer runs out during the second connection
        idle(AppState.connectTimeout - 60000);
        // By this point the first timer has fired, yet the VPN is still busy and no disconnect
        // intent was queued.
        assertTrue(AppState.vpnBusy);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Another 65 s passes the second connection's own timeout, which shows a toast and queues
        // the disconnect.
        idle(65000);
        assertEquals(RuntimeEnvironment.getApplication().getString(2131820631), ShadowToast.getTextOfLatestToast());
        assertEquals("bbv.avdev.bbvpn.DISCONNECT_VPN", runStartedService().getAction());
        run(5000);
        // A timed disconnect adds no ad-show events, unlike the disconnect button.
        assertEquals(adsShown, countLogs("own_ads_show_action"));
        assertTrue(shown(R.id.buttonConnect));
    }

    @Test
    public void aServerWithoutItsConfigEndsTheLoopWithANotice() {
        start();
        // This server names a config file the app cannot read, so the attempt ends with a toast
        // reading IOException and no service start.
        AppState.currentServer = new VpnServer(9, "Nowhere", "Nowhere", "192.0.2.99", "missing.ovpn", "", 1, R.drawable.flag_de);
        click(R.id.buttonConnect);
        run(2000);
        assertEquals("IOException", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(activity.boolConnectLoop);
        assertFalse(shown(R.id.rl_connected));
    }

    @Test
    public void adBlockDialogSubscribesOrQuits() {
        start();
        Dialog dialog = showAdBlockDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
        // The positive button opens SubscriptionActivity; a new dialog is then shown for the
        // negative button, which finishes the main activity.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog = showAdBlockDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(500);
        assertTrue(activity.isFinishing());
    }

    private Dialog showAdBlockDialog() {
        AdBlockDialogFragment fragment = new AdBlockDialogFragment();
        // The dialog exists only after the looper has run the show transaction, hence the run
        // before getDialog().
        fragment.show(activity.getFragmentManager(), "AdBlockDialogFragment");
        run(500);
        return fragment.getDialog();
    }
}
