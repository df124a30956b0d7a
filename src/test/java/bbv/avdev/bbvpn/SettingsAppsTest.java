/*
 * Checks the settings and app-exclusion screens opened from the main menu. The main activity is
 * paused, the menu item clicked and the started screen built from its intent and changed;
 * backToMain then resumes the main activity so it picks up the change. The protocol choice must
 * reach both the label and the service intent, and a switched-off app must stay in excludedApps
 * until switched on again. Menu items are checked against the VPN and refresh states.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.ads.AppListAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import state.AppState;

public class SettingsAppsTest extends AppTestBase {
    private <T extends android.app.Activity> T openFromMenu(int itemId, Class<T> screen) {
        // Paused before the menu click, so the resume in backToMain runs onResume as when
        // returning from the other screen.
        controller.pause();
        shadowOf(activity).clickMenuItem(itemId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void backToMain() {
        controller.resume();
        // Six seconds of looper time, with real sleeps for background threads, let the resumed
        // screen apply the change.
        run(6000);
    }

    @Test
    public void theChosenProtocolIsShownAndHandedToTheVpn() {
        start();
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        RadioGroup group = contentOf(settings);
        assertEquals(R.id.protocol_udp, group.getCheckedRadioButtonId());
        // Only the radio group is changed; the main screen then shows TCP, and the service
        // receives lowercase tcp.
        group.check(R.id.protocol_tcp);
        backToMain();
        assertEquals("TCP", ((TextView) activity.findViewById(R.id.txtServerProtocol)).getText().toString());
        click(R.id.buttonConnect);
        run(6000);
        assertEquals("tcp", runStartedService().getStringExtra("protocol"));
        assertEquals("TCP", ((TextView) activity.findViewById(R.id.txtServerProtocol)).getText().toString());
    }

    @Test
    public void anAppSwitchedOffIsKeptOutOfTheVpnUntilSwitchedOn() {
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.browser";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Installed before start(), so the package is among the apps the screen lists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        start();
        Switch appSwitch = switchOf(openFromMenu(R.id.action_apps, AppsSetingsActivity.class), app.packageName);
        // A newly listed app starts switched on.
        assertTrue(appSwitch.isChecked());
        appSwitch.setChecked(false);
        backToMain();
        // The screen is opened a second time to see that the off state is read back, not just held
        // by the first screen's switch.
        appSwitch = switchOf(openFromMenu(R.id.action_apps, AppsSetingsActivity.class), app.packageName);
        assertFalse(appSwitch.isChecked());
        backToMain();
        click(R.id.buttonConnect);
        run(6000);
        assertTrue(runStartedService().getStringArrayListExtra("excludedApps").contains(app.packageName));
        click(R.id.buttonDisconnect);
        runStartedService();
        run(6000);
        // The app is switched back on only after disconnecting, because the apps menu item is
        // disabled while connected.
        switchOf(openFromMenu(R.id.action_apps, AppsSetingsActivity.class), app.packageName).setChecked(true);
        backToMain();
        assertFalse(activity.getPackages().contains(app.packageName));
    }

    /** The row of that package, found as the adapter shows it; a recycled row keeps its holder. */
    private static Switch switchOf(AppsSetingsActivity screen, String packageName) {
        ListView list = contentOf(screen);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            assertSame(row, adapter.getView(i, row, list));
            // The literal ids pick each row's title and its switch.
            TextView title = row.findViewById(2131230815);
            if (title.getText().toString().equals(packageName)) {
                return row.findViewById(2131230816);
            }
        }
        // Reached only when no row's title equals the package name.
        throw new AssertionError(packageName + " is not listed");
    }

    @Test
    public void menuItemsFollowTheVpnAndTheLoadingState() {
        start();
        assertTrue(activity.menu.findItem(R.id.action_settings).isEnabled());
        assertTrue(activity.menu.findItem(R.id.action_apps).isEnabled());
        click(R.id.buttonConnect);
        run(6000);
        runStartedService();
        assertFalse(activity.menu.findItem(R.id.action_settings).isEnabled());
        assertFalse(activity.menu.findItem(R.id.action_apps).isEnabled());
        // Share stays enabled while connected.
        assertTrue(activity.menu.findItem(R.id.action_share).isEnabled());
        // After a direct refreshUI call, even share and subscription are disabled.
        activity.refreshUI();
        for (int id : new int[] {R.id.action_apps, R.id.action_settings, R.id.action_share, R.id.action_subscription}) {
            assertFalse(activity.menu.findItem(id).isEnabled());
        }
    }
}
