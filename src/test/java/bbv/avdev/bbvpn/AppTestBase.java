/*
 * Gives every app test the same start: a JUnit @Before resets the static fields the app keeps in
 * the JVM, and start() builds BBVActivity through Robolectric, then advances the main looper until
 * billing and the ad SDK report ready. The helpers below then drive and inspect the screen. run()
 * interleaves short real sleeps with looper time so background threads can post results for the
 * looper to handle, while idle() only advances the looper. Call start() before any helper that
 * touches activity or controller, since both stay null until then.
 */
package bbv.avdev.bbvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.ads.ServerRepository;
import appupdate.UpdateManagerImpl;
import appupdate.WindowHelper;
import bbv.avdev.bbvpn.core.OpenVPNService;
import billing.BillingConnection;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.consent_sdk.zza;
import state.AppState;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would, with the process-wide state of an earlier test cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<BBVActivity> controller;
    protected BBVActivity activity;

    @Before
    public void clearProcessState() {
        // the app reads the time as a device does; the looper's clock starts now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Robolectric runs every test in one JVM, so without these resets a chosen server, a
        // purchase or a busy flag from one test would carry into the next.
        AppState.currentServer = null;
        AppState.vpnState = 6;
        AppState.vpnBusy = false;
        AppState.subscriptionValid = false;
        AppState.billingReady = false;
        AppState.billingError = false;
        AppState.lastConnectCheck = 0;
        AppState.subscriptionProducts.clear();
        AppState.activeActivities.clear();
        // A new set is assigned rather than cleared, so a set an earlier test still holds is not
        // shared with this one.
        AppState.excludedApps = new HashSet<>();
        AppState.reloadFlag = false;
        AppState.protocol = "udp";
        AppState.connectStartTime = 0;
        ServerRepository.serverList.clear();
        BillingConnection.purchases.clear();
        InterstitialAd.noFill = false;
        UpdateManagerImpl.updateAvailable = false;
        zza.formLoadError = null;
        WindowHelper.component = null;
    }

    /** Installed that many days ago. */
    protected void installedDaysAgo(int days) {
        // The long literal keeps days * 86400000 from overflowing int: 25 days is 2160000000 ms,
        // above Integer.MAX_VALUE, while 4 days subtracts 345600000 ms from now.
        RuntimeEnvironment.getApplication().getSharedPreferences("bbvpn_pref_file", 0).edit()
                .putLong("bbvpn_install_date", System.currentTimeMillis() - days * 86400000L).apply();
    }

    protected BBVActivity start() {
        controller = Robolectric.buildActivity(BBVActivity.class).setup();
        activity = controller.get();
        // Fifteen seconds of looper time, as 60 slices of 250 ms with a 5 ms real sleep before
        // each.
        run(15000);
        // the billing check and the ad SDK start on background threads
        for (int i = 0; i < 200 && !(AppState.billingReady && activity.adsInitialized); i++) {
            // At most 200 extra slices, 50 s of looper time; if a flag never turns true the loop
            // just ends and the test carries on.
            run(250);
        }
        // Three more seconds after the wait, so work posted once both flags turn true also gets to
        // run.
        run(3000);
        return activity;
    }

    /** Lets the background threads and the main looper run for ms of looper time. */
    protected static void run(long ms) {
        // Advances in 250 ms slices, so ms is rounded up to a multiple of 250: run(1000) gives 4
        // slices, run(100) still gives one, and zero or a negative value gives none.
        for (long t = 0; t < ms; t += 250) {
            try {
                // The real sleep gives background threads time to post to the main looper before
                // each slice is idled.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Lets only the main looper run, for long stretches of looper time. */
    protected static void idle(long ms) {
        // There is no real sleep, so results from background threads may not arrive; the tests use
        // this for long stretches such as connection timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void click(int id) {
        // Throws NullPointerException if the id is not in the activity's current layout.
        activity.findViewById(id).performClick();
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Does Android's part for the service intent the app started last, and returns it. */
    protected Intent runStartedService() {
        // Each call takes one intent off the queue of started services, so two calls see two
        // different starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds a fresh OpenVPNService and hands it the intent with flags 0 and start id 1, as
        // the system would.
        Robolectric.buildService(OpenVPNService.class, intent).create().startCommand(0, 1);
        run(1000);
        return intent;
    }

    protected static int countLogs(String text) {
        // Counts matching FirebaseAnalytics log lines; the tests compare counts taken before and
        // after an action rather than absolute numbers.
        return (int) ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(item -> item.msg.contains(text)).count();
    }

    /** The view a screen set as its content. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T contentOf(Activity screen) {
        // The cast to T is unchecked, so a wrong T surfaces as a ClassCastException at the
        // caller's assignment, not here.
        return (T) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
