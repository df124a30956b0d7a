/*
 * Mutable static fields and a few constants that live as long as the process. Nothing here is
 * persisted, except what getProtocol reads from the preferences file named by PREFS_NAME. BBVTask
 * codes 10, 11, 15 and 18 and StateChangeTask write the billing and VPN fields. SettingsActivity
 * and AppsSetingsActivity write the matching preferences.
 */
package state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import billing.ProductDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Process-wide state shared by the main screen, its helpers and the VPN service: billing and
 * subscription flags, the chosen server, the VPN state, and the timings and counts of the ad and
 * connect flows.
 */
public final class AppState {
    /**
     * The settings screens and getProtocol all use this file name, so changing it loses the stored
     * settings.
     */
    public static final String PREFS_NAME = "bbvpn_pref_file";

    // Billing and subscription
    public static boolean subscriptionValid = false;
    public static boolean billingReady = false;
    public static boolean billingError = false;
    public static long lastConnectCheck = 0;
    public static final HashMap<String, ProductDetails> subscriptionProducts = new HashMap<>();
    /**
     * BBVTask code 15 clears this flag when it resets the ad state.
     */
    public static boolean adStateResetPending = false;

    // VPN and servers
    public static VpnServer currentServer;
    public static final LinkedList<VpnServer> servers = new LinkedList<>();
    /** Listeners the VPN service reports its state changes to. */
    public static final Vector<VpnStateListener> activeActivities = new Vector<>();
    /** 8 and 6 are idle; 6 is the state before any connection. */
    public static int vpnState = 6;
    /**
     * StateChangeTask clears this flag whenever the VPN is not busy. It never sets it.
     */
    public static boolean vpnBusy = false;
    public static long connectStartTime = 0;
    /** The protocol of the running connection. */
    public static String protocol = "udp";
    /** With excludeSelected, excludedApps lists the apps kept out of the VPN. */
    public static boolean excludeSelected = true;
    public static HashSet<String> excludedApps = new HashSet<>();
    /**
     * 3600000 ms is one hour.
     */
    public static int connectTimeout = 3600000;

    // Ads and the connect loop
    public static boolean adShowing = false;
    public static boolean reloadFlag = false;
    /**
     * The retry limit is in minutes and the expiry is in hours. AdsTest uses a request 3 minutes
     * old and a load 2 hours old, so each just passes its limit.
     */
    public static long adRetryMinutes = 2;
    public static long adExpiryHours = 1;
    /**
     * AdsTest idles about 1000 ms between retries and expects loading to stop after maxAdRetries
     * (3) failures.
     */
    public static int adRetryDelay = 1000;
    public static int maxAdRetries = 3;
    /**
     * 10000 ms is ten seconds.
     */
    public static long consentTimeoutMs = 10000;
    public static int adWaitSteps = 10;
    public static int createWaitSteps = 6;
    public static int defaultWaitSteps = 10;
    public static int resumeWaitSteps = 6;
    public static int disconnectDelay = 1;
    public static int serverDelay = 1;
    public static long subscribeOfferDays = 3;
    public static long reviewDays = 3;

    // Features
    public static boolean consentRequired = true;
    public static boolean shareEnabled = true;
    public static boolean debugFlag = false;
    public static boolean debugDone = false;
    public static long startTime = 0;
    public static final LinkedList<String> logEntries = new LinkedList<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable runnable = () -> Log.d("AppState", "debug start " + startTime);

    /** The protocol chosen on the settings screen, "udp" or "tcp". */
    public static String getProtocol(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("protocol", "udp");
    }
}
