/*
 * Drives the servers list. The main activity's button starts ServersActivity, the test builds that
 * screen from the intent and clicks a row, and the result intent goes back to the main activity
 * through pause, receiveResult and resume. The tests check which servers a free user is offered,
 * what picking a free or a subscribers' server does, backing out, random selection, and connecting
 * with no server chosen.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.ServerRepository;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import state.AppState;
import state.VpnServer;

public class ServersTest extends AppTestBase {
    /** Opens the list from the servers button and picks the server with that id. */
    private Intent pick(int serverId) {
        click(R.id.buttonServers);
        // getNextStartedActivity removes the intent from the queue, so later checks see only newer
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServersActivity.class.getName(), intent.getComponent().getClassName());
        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class, intent).setup().get();
        ListView list = contentOf(servers);
        // Two seconds of looper time pass before the rows are read.
        run(2000);
        for (int i = 0; i < servers.offered.size(); i++) {
            // Every row whose server has the id is clicked; if none matches, no click happens and
            // the returned result reflects that.
            if (servers.offered.get(i).id == serverId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return shadowOf(servers).getResultIntent();
    }

    private void returnResult(Intent data) {
        // The pause before the result mirrors the system, so the following resume runs onResume as
        // when coming back from the list.
        controller.pause();
        shadowOf(activity).receiveResult(new Intent(activity, ServersActivity.class), Activity.RESULT_OK, data);
        controller.resume();
    }

    @Test
    public void theListOffersTypes1And2AndMarksSubscribersServersForAFreeUser() {
        start();
        click(R.id.buttonServers);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default is true, so the assertion also fails when the extra is missing.
        assertFalse(intent.getBooleanExtra("isSubscribed", true));
        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class, intent).setup().get();
        assertEquals(5, servers.offered.size());
        ListView list = contentOf(servers);
        run(2000);
        for (int i = 0; i < servers.offered.size(); i++) {
            VpnServer server = servers.offered.get(i);
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertTrue(row.getText().toString().startsWith(server.name + "\n" + server.country));
            // A row mentions subscribers exactly when its server is type 2.
            assertEquals(server.type == 2, row.getText().toString().contains("(subscribers)"));
            assertTrue(row.getCompoundDrawables()[0] != null);
        }
    }

    @Test
    public void pickingAFreeServerShowsAndSavesItAndTheLoopShowsTheOwedAd() {
        start();
        Intent data = pick(0);
        assertEquals("SERVERS", data.getStringExtra("RESULT"));
        int adsShown = countLogs("own_ads_show_action");
        returnResult(data);
        assertEquals(0, AppState.currentServer.id);
        TextView server = activity.findViewById(R.id.txtServer);
        assertEquals("Germany", server.getText().toString());
        assertEquals(1, server.getMaxLines());
        // The chosen server's address is saved under bbvpn_current_server_ip, the key that
        // selectRandomServer reads back for a subscriber below.
        assertEquals("192.0.2.10", activity.getSharedPreferences(AppState.PREFS_NAME, 0).getString("bbvpn_current_server_ip", ""));
        assertTrue(logged("FirebaseAnalytics", "own_change_server {"));
        run(6000);
        // Six seconds later exactly AppState.serverDelay more ad-show events have been logged.
        assertEquals(adsShown + AppState.serverDelay, countLogs("own_ads_show_action"));
        // a server whose name differs from its country takes two lines
        returnResult(new Intent().putExtra("RESULT", "SERVERS").putExtra("server_id", 3));
        // The result is built by hand with server_id 3, without opening the list screen.
        assertEquals("New York\nUnited States", server.getText().toString());
        assertEquals(2, server.getMaxLines());
    }

    @Test
    public void aFreeUserPickingASubscribersServerIsOfferedTheSubscription() {
        start();
        VpnServer before = AppState.currentServer;
        Intent data = pick(1);
        assertEquals("START-SUBSCRIPTION", data.getStringExtra("RESULT"));
        returnResult(data);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // assertSame requires the very same object, so the current server was not replaced at all.
        assertSame(before, AppState.currentServer);
    }

    @Test
    public void backingOutKeepsTheServer() {
        start();
        VpnServer before = AppState.currentServer;
        click(R.id.buttonServers);
        // A result with no data intent leaves the current server as it was.
        returnResult(null);
        assertSame(before, AppState.currentServer);
    }

    @Test
    public void selectRandomServerGivesAFreeUserType1AndRestoresASubscribersSavedServer() {
        start();
        // Thirty draws make it unlikely that a type 2 server slips through by chance.
        for (int i = 0; i < 30; i++) {
            AppState.currentServer = null;
            activity.selectRandomServer();
            assertEquals(1, AppState.currentServer.type);
        }
        activity.getSharedPreferences(AppState.PREFS_NAME, 0).edit().putString("bbvpn_current_server_ip", "198.51.100.20").apply();
        AppState.subscriptionValid = true;
        AppState.billingReady = true;
        activity.boolSubscribed = true;
        AppState.currentServer = null;
        // With the saved address and the subscription flags set, the same call restores that exact
        // server instead of drawing one.
        activity.selectRandomServer();
        assertSame(ServerRepository.findByIp("198.51.100.20"), AppState.currentServer);
    }

    @Test
    public void connectWithoutAServerAsksForOneAndOpensTheList() {
        start();
        AppState.currentServer = null;
        click(R.id.buttonConnect);
        // A single click both shows the toast, compared by resource id, and opens the list.
        assertEquals(activity.getString(2131820837), ShadowToast.getTextOfLatestToast());
        assertEquals(ServersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
