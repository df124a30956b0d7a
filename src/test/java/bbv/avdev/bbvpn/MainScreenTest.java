/*
 * Checks what the main screen shows once start() has let billing and the ad SDK settle for a user
 * with no purchases. The screen should offer a random type 1 server with its country and flag, UDP
 * as the protocol and only the connect button. Billing should be checked without error and the
 * user not subscribed, with the third and fourth ad slots filled.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import state.AppState;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startShowsARandomFreeServerReadyToConnect() {
        start();
        assertEquals("BBVpn 5.1.5", activity.getTitle().toString());
        assertEquals(1, AppState.currentServer.type);
        TextView server = activity.findViewById(R.id.txtServer);
        assertTrue(server.getText().toString().contains(AppState.currentServer.country));
        // Index 0 of getCompoundDrawables is the left drawable, where the server's flag is
        // expected.
        assertNotNull(server.getCompoundDrawables()[0]);
        assertEquals("UDP", ((TextView) activity.findViewById(R.id.txtServerProtocol)).getText().toString());
        assertTrue(shown(R.id.buttonConnect) && activity.buttonConnect.isEnabled());
        assertFalse(shown(R.id.buttonDisconnect));
        assertFalse(shown(R.id.rl_connected));
        assertTrue(shown(R.id.contentLayout));
        // billing was checked through the store, which finds no purchase
        assertTrue(AppState.billingReady);
        assertFalse(AppState.billingError);
        assertFalse(BBVActivity.isSubscribed() || activity.boolSubscribed);
        // the ad SDK started and the third and fourth slots loaded
        assertTrue(logged("Ads", "ad SDK started"));
        assertNotNull(activity.thirdAd);
        assertNotNull(activity.fourthAd);
    }
}
