/*
 * Runs the main VPN screen: it picks a server, starts or stops the VPN service, checks the
 * subscription through the billing client and, for non-subscribers, keeps interstitial ads loaded
 * and shows them around connect, disconnect and server changes. Control mostly runs through
 * vpnConnectOrPrepareAds and connectStep, which poll every 500 ms on the main-thread handler until
 * an ad is ready or a wait limit passes; startVpn then reads the server's config asset and hands
 * it to VpnLauncher. State is shared through static AppState fields and through instance flags
 * such as lifecycleStage, adsOwed, pendingConnect and boolConnectLoop. Deferred work is posted as
 * BBVTask and other runnables that receive the activity and an integer code. onCreate must run
 * first, since it sets self, appContext, handler and the views the other methods use. A user
 * counts as subscribed only when isSubscribed() and boolSubscribed are both true.
 */
package bbv.avdev.bbvpn;

import callbacks.ActionCallback;

import appupdate.AppUpdateManager;
import appupdate.UpdateManagerImpl;
import appupdate.UpdateTask;
import appupdate.WindowHelper;

import playcore.PlayLog;
import playcore.Provider;
import playcore.ServiceClient;

import viewcompat.ViewCompat;

import main.AdBlockDialogFragment;
import main.BBVApp;
import app.ads.BBVTask;
import app.ads.BillingCallback;
import main.ConnectRetryTask;
import app.ads.DeferredTask;
import app.ads.InterstitialLoader;
import app.ads.NoticeDialogListener;
import app.ads.ServerRepository;

import state.AppState;
import state.VpnServer;
import state.VpnStateListener;

import billing.BillingClient;
import billing.BillingClientBuilder;
import billing.ConsumeParams;
import billing.Product;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.SubscriptionOffer;

import collect.ImmutableList;
import collect.Immutables;
import collect.ListBuilder;

import support.Holder;

import helpers.ResultBuilder;
import helpers.TaskWrapper;

import tasks.StateChangeTask;

import params.ProductIds;

import consent.ConsentHelper;
import consent.ConsentInfoParams;

import review.ReviewCallback;
import review.ReviewManagerImpl;

import reviewservice.ReviewSession;
import reviewservice.ReviewTaskRunnable;

import reviewerrors.ReviewErrors;

import errors.ApiException;

import purchases.PendingPurchasesConfig;

import query.QueryRequest;

import listeners.ConsentAction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bbv.avdev.bbvpn.core.OpenVPNService;
import bbv.avdev.bbvpn.core.VpnLauncher;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.NativeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Main screen: connect, disconnect, server choice, subscription, and the interstitials shown to
 * non-subscribers. The ad slots form two groups. Third, first and fifth share
 * firstGroupFailedRequests and are checked by isFirstGroupAdReady. Fourth, second and sixth share
 * secondGroupFailedRequests and are checked by isSecondGroupAdReady. Each slot has an ad field, a request
 * time and a load time, in ms. A slot is idle, and may start a load, only when its ad is null and
 * its request time is 0.
 */
public class BBVActivity extends AppCompatActivity implements View.OnClickListener, VpnStateListener, NoticeDialogListener {
    public static final int STATE_NONE = 0;
    public Button buttonConnect;
    public Button buttonDisconnect;
    public Button buttonServers;
    public TextView txtServer;
    public TextView txtServerInfo;
    public TextView txtServerProtocol;
    public RelativeLayout contentLayout;
    public RelativeLayout loadingLayout;
    public RelativeLayout rlDisconnected;
    public ImageView shareImage;
    public BillingClient billingClient;
    /**
     * Set to this in onCreate and passed on wherever the activity itself is needed, such as
     * VpnLauncher, the billing builder and AppState's list of active activities.
     */
    public BBVActivity self;
    /**
     * The application context, set in onCreate; ad loads and preference reads go through it, so
     * those calls need onCreate to have run first.
     */
    public Context appContext;
    /**
     * Main-looper handler for delayed passes and retries. Several methods recreate it lazily when
     * it is null, and every creation uses getMainLooper, so posted work runs on the main thread.
     */
    public Handler handler;
    public Toast toast;
    public Menu menu;
    public FirebaseAnalytics mFirebaseAnalytics;
    public AppUpdateManager appUpdateManager;
    /**
     * Consent state, fetched in onCreate only when AppState.consentRequired holds; initAds reads
     * it, and a null value lets ad setup go ahead without a consent check.
     */
    public zzj consentInformation;
    public ConsentHelper consentHelper;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public InterstitialAd thirdAd;
    public InterstitialAd fourthAd;
    public InterstitialAd fifthAd;
    public InterstitialAd sixthAd;
    /**
     * 1 from onCreate until connectStep gets past its wait, 2 after a later onResume, 0 after
     * connectStep passes its wait or after user actions. connectStep uses it to choose its wait
     * limit and, at 1, to pick a server and zero owed ads.
     */
    public int lifecycleStage = 0;
    /**
     * Last user action: 1 server list, 2 connect, 3 disconnect, 4 apps screen, 5 settings.
     * showInterstitialAd reads it to clear AppState.reloadFlag when a connect or disconnect owes
     * ads but none is loaded.
     */
    public int lastAction = 0;
    /**
     * 1 while a connect requested by a non-subscriber waits for ads. connectStep calls startVpn at
     * the end of the loop only when this is 1, and startVpn sets it back to 0.
     */
    public int pendingConnect = 0;
    /**
     * True from onCreate until the connect loop finishes; refreshUI does nothing while it is set,
     * and updateMenuOptions disables every menu item.
     */
    public boolean boolLoading = false;
    public boolean boolConnectLoop = false;
    /**
     * Source of the last action: 1 for the connect button, 2 for the disconnect button.
     * disconnectServer owes no ads when it is 3.
     */
    public int actionSource = 0;
    public boolean adsInitialized = false;
    public long firstAdLoadTime = 0;
    public long secondAdLoadTime = 0;
    public long thirdAdLoadTime = 0;
    public long fourthAdLoadTime = 0;
    public long fifthAdLoadTime = 0;
    public long sixthAdLoadTime = 0;
    public long firstAdRequestTime = 0;
    public long secondAdRequestTime = 0;
    public long thirdAdRequestTime = 0;
    public long fourthAdRequestTime = 0;
    public long fifthAdRequestTime = 0;
    public long sixthAdRequestTime = 0;
    public int firstGroupFailedRequests = 0;
    public int secondGroupFailedRequests = 0;
    /**
     * Number of interstitials still to show for the current action. Disconnect and server changes
     * set it from AppState.disconnectDelay or serverDelay, showAdByCode takes one off per ad
     * shown, and subscribers, the connect button and every handled menu item reset it to 0. In
     * connectStep it also stretches the wait limit.
     */
    public int adsOwed = 0;
    /**
     * Set by connectStep on the first pass for users eligible for an offer; the finishing branch
     * of the loop clears it when it opens the subscription screen.
     */
    public boolean boolOfferSubscription = false;
    /**
     * Stays true until onResume launches the in-app review flow, so the flow is requested at most
     * once per activity instance.
     */
    public boolean boolInReview = true;
    /**
     * adsInitStarted and adsInitTime let initAds tell a first call from a retry and measure the
     * consent timeout from the first call.
     */
    public boolean adsInitStarted = false;
    public long adsInitTime = 0;
    /**
     * Label of the action in progress, such as CREATE_APP, SERVER_CONNECT or CHANGE_SERVER;
     * showAdByCode sends it with each ad-show analytics event.
     */
    public String actionType = "";
    /**
     * Device ids handed to the ad SDK request configuration in initAds as test devices.
     */
    public final ArrayList<String> testDeviceIds = new ArrayList<>();
    /**
     * Per-activity subscription flag. Each subscriber check here needs both this and
     * isSubscribed(), and in this file only acknowledgePurchase sets it to true.
     */
    public boolean boolSubscribed = false;
    /**
     * True between onPause and onResume; connectStep does not start the VPN while it is set unless
     * AppState.reloadFlag is also set.
     */
    public boolean boolPause = false;
    /**
     * Expected package name; the connect button compares the installed package with it, and
     * acknowledgePurchase compares the purchase's packageName with it.
     */
    public final String packageId = "bbv.avdev.bbvpn";

    /**
     * Both flags live in AppState, so the answer is shared across screens. billingReady alone is
     * not enough, because the billing failure paths set it to true with subscriptionValid false.
     */
    public static boolean isSubscribed() {
        return AppState.subscriptionValid && AppState.billingReady;
    }

    /**
     * Only states 6 and 8 count as idle; every other value of AppState.vpnState, 0 included, makes
     * the screen lock the server button and the apps and settings menu items.
     */
    public static boolean isVpnBusy() {
        int vs = AppState.vpnState;
        return vs != 8 && vs != 6;
    }

    /**
     * Keeps the first slot loaded for non-subscribers. Until initAds has set adsInitialized, nothing
     * loads and initAds is called instead.
     */
    public static void loadFirstInterstitial(BBVActivity activity) {
        // The whole method is skipped for subscribers; a user counts as a non-subscriber when
        // either flag is false.
        if (!isSubscribed() || !activity.boolSubscribed) {
            if (!activity.adsInitialized) {
                activity.initAds();
                return;
            }
            // A request that has waited longer than adRetryMinutes with no ad is treated as lost,
            // and the slot returns to idle. For example, adRetryMinutes 5 gives a 300000 ms limit,
            // so a request made 6 minutes ago is cleared and a new one starts below in the same
            // call.
            if (activity.firstAd == null) {
                long requestTime = activity.firstAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    activity.firstAdRequestTime = 0;
                    activity.firstAdLoadTime = 0;
                    activity.firstGroupFailedRequests = 0;
                }
            }
            // Loaded ads older than adExpiryHours are thrown away. With adExpiryHours 1 the limit
            // is 3600000 ms, so an ad loaded 61 minutes ago is dropped and a reload starts below
            // in the same call.
            if (activity.firstAd != null) {
                if (activity.firstAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    activity.firstAd = null;
                    activity.firstAdRequestTime = 0;
                    activity.firstAdLoadTime = 0;
                    activity.firstGroupFailedRequests = 0;
                }
            }
            // The request time is stamped before the load starts, so a second call before the
            // callback finds the slot busy and does not start a duplicate request.
            if (activity.firstAdRequestTime == 0 && activity.firstAd == null) {
                activity.firstAdRequestTime = System.currentTimeMillis();
                activity.firstAd = null;
                activity.firstAdLoadTime = 0;
                // The code given to InterstitialLoader does not follow the slot numbering: it is 4
                // here for the first slot. Each load method has its own code, so check the loader
                // before changing one.
                InterstitialAd.load(activity.appContext, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(), new InterstitialLoader(activity, 4));
            }
        }
    }

    /**
     * Same cycle as loadFirstInterstitial for the second slot, with loader code 1, counting
     * against secondGroupFailedRequests.
     */
    public static void loadSecondInterstitial(BBVActivity activity) {
        if (!isSubscribed() || !activity.boolSubscribed) {
            if (!activity.adsInitialized) {
                activity.initAds();
                return;
            }
            if (activity.secondAd == null) {
                long requestTime = activity.secondAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    activity.secondAdRequestTime = 0;
                    activity.secondGroupFailedRequests = 0;
                    activity.secondAdLoadTime = 0;
                }
            }
            if (activity.secondAd != null) {
                if (activity.secondAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    activity.secondAd = null;
                    activity.secondAdRequestTime = 0;
                    activity.secondAdLoadTime = 0;
                    activity.secondGroupFailedRequests = 0;
                }
            }
            if (activity.secondAdRequestTime == 0 && activity.secondAd == null) {
                activity.secondAdRequestTime = System.currentTimeMillis();
                activity.secondAd = null;
                activity.secondAdLoadTime = 0;
                InterstitialAd.load(activity.appContext, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(), new InterstitialLoader(activity, 1));
            }
        }
    }

    /**
     * Same cycle for the fifth slot, which belongs to the first group; its loader code is 5.
     */
    public static void loadFifthInterstitial(BBVActivity activity) {
        if (!isSubscribed() || !activity.boolSubscribed) {
            if (!activity.adsInitialized) {
                activity.initAds();
                return;
            }
            if (activity.fifthAd == null) {
                long requestTime = activity.fifthAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    activity.fifthAdRequestTime = 0;
                    activity.fifthAdLoadTime = 0;
                    activity.firstGroupFailedRequests = 0;
                }
            }
            if (activity.fifthAd != null) {
                if (activity.fifthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    activity.fifthAd = null;
                    activity.fifthAdRequestTime = 0;
                    activity.fifthAdLoadTime = 0;
                    activity.firstGroupFailedRequests = 0;
                }
            }
            if (activity.fifthAdRequestTime == 0 && activity.fifthAd == null) {
                activity.fifthAdRequestTime = System.currentTimeMillis();
                activity.fifthAd = null;
                activity.fifthAdLoadTime = 0;
                InterstitialAd.load(activity.appContext, "ca-app-pub-0000000000000000/0000000005", new AdRequest.Builder().build(), new InterstitialLoader(activity, 5));
            }
        }
    }

    /**
     * Same cycle for the sixth slot, in the second group; its loader code is 2.
     */
    public static void loadSixthInterstitial(BBVActivity activity) {
        if (!isSubscribed() || !activity.boolSubscribed) {
            if (!activity.adsInitialized) {
                activity.initAds();
                return;
            }
            if (activity.sixthAd == null) {
                long requestTime = activity.sixthAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    activity.sixthAdRequestTime = 0;
                    activity.secondGroupFailedRequests = 0;
                    activity.sixthAdLoadTime = 0;
                }
            }
            if (activity.sixthAd != null) {
                if (activity.sixthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    activity.sixthAd = null;
                    activity.sixthAdRequestTime = 0;
                    activity.sixthAdLoadTime = 0;
                    activity.secondGroupFailedRequests = 0;
                }
            }
            if (activity.sixthAdRequestTime == 0 && activity.sixthAd == null) {
                activity.sixthAdRequestTime = System.currentTimeMillis();
                activity.sixthAd = null;
                activity.sixthAdLoadTime = 0;
                InterstitialAd.load(activity.appContext, "ca-app-pub-0000000000000000/0000000006", new AdRequest.Builder().build(), new InterstitialLoader(activity, 2));
            }
        }
    }

    /**
     * Runs the billing check and connect preparation first, then opens the server list with
     * request code 1; the choice comes back through the SERVERS case of onActivityResult.
     */
    public final void changeServer() {
        prepareVpnAndConnect();
        if (!isSubscribed() || !boolSubscribed) {
            LinkedList<VpnServer> vpnServers = AppState.servers;
        }
        // Stage 0 makes a later connect loop use AppState.defaultWaitSteps rather than the
        // first-start limit.
        lifecycleStage = 0;
        actionType = "CHANGE_SERVER";
        refreshUI();
        // Only keeps the ad slots loading; nothing is shown here.
        showInterstitialAd(false);
        lifecycleStage = 0;
        Intent intent = new Intent(this, ServersActivity.class);
        // ServersActivity gets only the billing-level subscription state; boolSubscribed is not
        // passed.
        intent.putExtra("isSubscribed", isSubscribed());
        startActivityForResult(intent, 1);
    }

    /**
     * Expired ads are cleared as a side effect, so calling this can turn a slot idle and reset the
     * shared counter. A slot whose ad was loaded 2 hours ago, with adExpiryHours 1, is emptied
     * here, and the method then returns false unless another slot in the group still holds an ad.
     */
    public final boolean isFirstGroupAdReady() {
        if (thirdAd != null && thirdAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            thirdAd = null;
            thirdAdRequestTime = 0;
            thirdAdLoadTime = 0;
            firstGroupFailedRequests = 0;
        }
        if (firstAd != null && firstAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            firstAd = null;
            firstAdRequestTime = 0;
            firstAdLoadTime = 0;
            firstGroupFailedRequests = 0;
        }
        if (fifthAd != null && fifthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            fifthAd = null;
            fifthAdRequestTime = 0;
            fifthAdLoadTime = 0;
            firstGroupFailedRequests = 0;
        }
        return thirdAd != null || firstAd != null || fifthAd != null;
    }

    /**
     * Same as isFirstGroupAdReady, for the second group.
     */
    public final boolean isSecondGroupAdReady() {
        if (fourthAd != null && fourthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            fourthAd = null;
            fourthAdRequestTime = 0;
            fourthAdLoadTime = 0;
            secondGroupFailedRequests = 0;
        }
        if (secondAd != null && secondAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            secondAd = null;
            secondAdRequestTime = 0;
            secondAdLoadTime = 0;
            secondGroupFailedRequests = 0;
        }
        if (sixthAd != null && sixthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
            sixthAd = null;
            sixthAdRequestTime = 0;
            sixthAdLoadTime = 0;
            secondGroupFailedRequests = 0;
        }
        return fourthAd != null || secondAd != null || sixthAd != null;
    }

    /**
     * Does nothing until onCreateOptionsMenu stores the menu. Apps and settings are off while the
     * VPN is busy, subscription is hidden for billing-level subscribers, and while the first loop
     * is loading every item is disabled whatever the other rules say.
     */
    public final void updateMenuOptions() {
        if (this.menu != null) {
            MenuItem menuItemApps = this.menu.findItem(R.id.action_apps);
            menuItemApps.setEnabled(!isVpnBusy());
            MenuItem menuItemSettings = this.menu.findItem(R.id.action_settings);
            menuItemSettings.setEnabled(!isVpnBusy());
            MenuItem menuItemSubscriptions = this.menu.findItem(R.id.action_subscription);
            menuItemSubscriptions.setVisible(!isSubscribed());
            menuItemSubscriptions.setEnabled(true);
            MenuItem menuItemShare = this.menu.findItem(R.id.action_share);
            menuItemShare.setEnabled(true);
            if (this.boolLoading) {
                menuItemApps.setEnabled(false);
                menuItemSettings.setEnabled(false);
                menuItemShare.setEnabled(false);
                menuItemSubscriptions.setEnabled(false);
            }
        }
    }

    /**
     * Rechecks billing when it is not ready, after a billing error, or when the last check is at
     * least 300000 ms (5 minutes) old. That path returns right after starting the billing
     * connection and leaves the follow-up to task 6, wrapped in the TaskWrapper, and to task 10,
     * posted 10 s later. Otherwise ads are topped up, a server is picked and the connect loop is
     * entered directly.
     */
    public final void prepareVpnAndConnect() {
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
        }
        if (!AppState.billingReady || AppState.billingError || AppState.lastConnectCheck <= System.currentTimeMillis() - 300000L) {
            this.handler.postDelayed(new BBVTask(this, 10), 10000);
            try {
                this.billingClient.startConnection(new TaskWrapper(this, new BBVTask(this, 6), 11, false));
                return;
            } catch (Exception exc) {
                // If the billing connection cannot even start, the user is treated as a
                // non-subscriber with billingError set, so ads are prepared and the connect loop
                // runs without waiting on billing.
                AppState.billingReady = true;
                AppState.subscriptionValid = false;
                AppState.billingError = true;
                this.boolSubscribed = false;
                updateLayoutVisibility();
                selectRandomServer();
                if (!isSubscribed() || !this.boolSubscribed) {
                    showInterstitialAd(false);
                }
                initAds();
                vpnConnectOrPrepareAds(false);
                return;
            }
        } else {
            showInterstitialAd(false);
            selectRandomServer();
            vpnConnectOrPrepareAds(false);
        }
    }

    /**
     * Sends the disconnect request to OpenVPNService and records it in analytics. Non-subscribers
     * owe AppState.disconnectDelay ads unless actionSource is 3; the final
     * showInterstitialAd(false) only keeps slots loading, and connectStep is where
     * showInterstitialAd(true) runs while ads are owed.
     */
    public final void disconnectServer() {
        refreshUI();
        int owed = 0;
        this.adsOwed = 0;
        if ((!isSubscribed() || !this.boolSubscribed) && this.actionSource != 3) {
            owed = AppState.disconnectDelay;
        }
        this.adsOwed = owed;
        refreshUI();
        this.actionType = "SERVER_DISCONNECT";
        if ((!isSubscribed() || !this.boolSubscribed) && this.actionSource != 3) {
            this.adsOwed = AppState.disconnectDelay;
        }
        // vpnBusy is cleared before the service is asked to stop, so connectStep no longer stops
        // at its busy check.
        AppState.vpnBusy = false;
        try {
            BBVActivity activity = this.self;
            // The activity list is shared, so it is edited under the AppState class lock and the
            // activity is added at most once.
            synchronized (AppState.class) {
                Vector activities = AppState.activeActivities;
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }
        } catch (Exception unused) {
        }
        try {
            // A failure to reach the service is swallowed, and the analytics and ad steps below
            // still run.
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction("bbv.avdev.bbvpn.DISCONNECT_VPN");
            startService(intent);
        } catch (Exception unused2) {
        }
        try {
            Bundle bundle = new Bundle();
            // currentServer may be null here; the resulting exception is caught, so only the
            // analytics event is lost.
            bundle.putString("server_id", AppState.currentServer.name + " " + AppState.currentServer.country + " " + AppState.currentServer.ip);
            bundle.putString("server_country", AppState.currentServer.country);
            if (isSubscribed() && this.boolSubscribed) {
                this.mFirebaseAnalytics.a(bundle, "own_server_disconnect_subs");
            } else {
                this.mFirebaseAnalytics.a(bundle, "own_server_disconnect");
            }
        } catch (Exception unused3) {
        }
        showInterstitialAd(false);
    }

    /**
     * Codes 401 to 406 select the first to sixth slot. When that slot holds an ad, one owed ad is
     * taken off (never below 0), AppState.reloadFlag is set, the slot's times and its group
     * counter are reset, and a BBVTask with a per-slot code is run on the UI thread. For example,
     * code 402 with adsOwed 2 leaves adsOwed 1 and secondAdRequestTime 0, and posts task 2.
     */
    public final boolean showAdByCode(int code) {
        if (code == 404) {
            if (fourthAd == null) {
                return false;
            }
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            // The ad field stays set here, so the slot is not idle and the group still reports
            // ready until other code clears it.
            fourthAdRequestTime = 0;
            fourthAdLoadTime = 0;
            secondGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 19));
            try {
                Bundle bundle = new Bundle();
                bundle.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle, "own_ads_show_action");
            } catch (Exception unused) {
            }
            return true;
        } else if (code == 403) {
            if (thirdAd == null) {
                return false;
            }
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            thirdAdRequestTime = 0;
            thirdAdLoadTime = 0;
            firstGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 1));
            try {
                Bundle bundle2 = new Bundle();
                bundle2.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle2, "own_ads_show_action");
            } catch (Exception unused2) {
            }
            return true;
        } else if (code == 402) {
            if (secondAd == null) {
                return false;
            }
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            secondAdRequestTime = 0;
            secondAdLoadTime = 0;
            secondGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 2));
            try {
                Bundle bundle3 = new Bundle();
                bundle3.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle3, "own_ads_show_action");
            } catch (Exception unused3) {
            }
            return true;
        } else if (code == 401) {
            if (firstAd == null) {
                return false;
            }
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            firstAdRequestTime = 0;
            firstAdLoadTime = 0;
            firstGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 3));
            try {
                Bundle bundle4 = new Bundle();
                bundle4.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle4, "own_ads_show_action");
            } catch (Exception unused4) {
            }
            return true;
        } else if (code == 405) {
            if (fifthAd == null) {
                return false;
            }
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            fifthAdRequestTime = 0;
            fifthAdLoadTime = 0;
            firstGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 4));
            try {
                Bundle bundle5 = new Bundle();
                bundle5.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle5, "own_ads_show_action");
            } catch (Exception unused5) {
            }
            return true;
        } else if (code != 406 || sixthAd == null) {
            return false;
        } else {
            int owed = this.adsOwed;
            if (owed > 0) {
                this.adsOwed = owed - 1;
            }
            AppState.reloadFlag = true;
            sixthAdRequestTime = 0;
            sixthAdLoadTime = 0;
            secondGroupFailedRequests = 0;
            runOnUiThread(new BBVTask(this, 5));
            try {
                Bundle bundle6 = new Bundle();
                bundle6.putString("action", this.actionType);
                this.mFirebaseAnalytics.a(bundle6, "own_ads_show_action");
            } catch (Exception unused6) {
            }
            return true;
        }
    }

    /**
     * Checks a purchase delivered by billing. A pending purchase, or one for another package,
     * clears the subscription in AppState and boolSubscribed. Otherwise the purchase is consumed;
     * if it is not yet acknowledged, an acknowledgement is sent with BillingCallback and the
     * method returns without setting boolSubscribed, while an already acknowledged purchase sets
     * boolSubscribed at once.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        JSONObject jSONObject = purchase.c;
        JSONObject jSONObject2 = purchase.c;
        // 1 = purchased, 2 = pending
        int purchaseState = jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            if (!jSONObject2.optString("packageName").equals(this.packageId)) {
                AppState.subscriptionValid = false;
                AppState.billingReady = true;
                AppState.billingError = false;
                this.boolSubscribed = false;
                return;
            }
            // The token is read from the token field first and falls back to purchaseToken.
            String optString = jSONObject2.optString("token", jSONObject2.optString("purchaseToken"));
            if (optString != null) {
                ConsumeParams consumeParams = new ConsumeParams();
                consumeParams.purchaseToken = optString;
                ActionCallback consumeResponseListener = new ActionCallback(8);
                this.billingClient.consumeAsync(consumeParams, consumeResponseListener);
                if (jSONObject2.optInt("purchaseState", 1) != 4) {
                    // A missing acknowledged field defaults to true, so such a purchase is taken
                    // as already acknowledged.
                    if (!jSONObject2.optBoolean("acknowledged", true)) {
                        String optString2 = jSONObject2.optString("token", jSONObject2.optString("purchaseToken"));
                        if (optString2 != null) {
                            PlayLog acknowledgeParams = new PlayLog();
                            acknowledgeParams.text = optString2;
                            this.billingClient.acknowledgePurchase(acknowledgeParams, new BillingCallback(this));
                            return;
                        }
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    this.boolSubscribed = true;
                    return;
                }
                return;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }
        // Pending purchases end here: billing is marked ready without error, but the subscription
        // is not valid.
        AppState.subscriptionValid = false;
        AppState.billingReady = true;
        AppState.billingError = false;
        this.boolSubscribed = false;
    }

    /**
     * Entry point of the connect loop. A call while boolConnectLoop is set is ignored, so
     * skipAdWait takes effect only when no loop is running; a new loop starts at step 1.
     */
    public final void vpnConnectOrPrepareAds(boolean skipAdWait) {
        if (this.boolConnectLoop) {
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
        }
        connectStep(1, skipAdWait);
    }

    /**
     * One pass of the connect loop. A waiting pass reschedules itself every 500 ms with step +
     * 1, and skipAdWait = true stops the loop from waiting for an ad. boolConnectLoop is set on entry and
     * cleared only by the early return below and by the finishing branch, so
     * vpnConnectOrPrepareAds will not start a second loop meanwhile.
     */
    public final void connectStep(int step, boolean skipAdWait) {
        this.boolConnectLoop = true;
        // A VPN already starting or running stops the loop at once, and the flag is cleared so a
        // later call can start a fresh loop.
        if (AppState.vpnBusy) {
            this.boolConnectLoop = false;
            return;
        }
        // The first pass after onCreate owes nothing, and neither do subscribers.
        if (this.lifecycleStage == 1 || isSubscribed() && this.boolSubscribed) {
            this.adsOwed = 0;
        }
        // Keeps the slots loading while ads are owed; nothing is shown on this line.
        if (this.adsOwed > 0) {
            showInterstitialAd(false);
        }
        // While lifecycleStage is 1 this branch is taken even when an ad is ready, so the first
        // loop after onCreate gets past it only on a pass with skipAdWait set.
        if (!skipAdWait && (!isSecondGroupAdReady() && !isFirstGroupAdReady() || this.lifecycleStage == 1)) {
            // Wait for an ad to become ready, limited by a number of 500 ms steps
            int nextStep = step + 1;
            int status = this.lifecycleStage;
            // Stage 2 uses resumeWaitSteps, stage 1 uses createWaitSteps, and any other stage uses
            // defaultWaitSteps. For example, stage 2 with resumeWaitSteps 6 and no owed ads gives
            // timedOut true from step 6 onward.
            int waitSteps = status != 2 ? (status == 1 ? AppState.createWaitSteps : AppState.defaultWaitSteps) : AppState.resumeWaitSteps;
            int timer = this.adsOwed;
            // While ads are owed, the limit grows with their number. For example, adWaitSteps 10
            // and adsOwed 2 give a limit of 20 passes, about 10 seconds at 500 ms each.
            // timedOut goes to ConnectRetryTask together with the next step number.
            boolean timedOut = step >= (timer > 0 ? AppState.adWaitSteps * timer : waitSteps);
            this.handler.postDelayed(new ConnectRetryTask(this, timedOut, nextStep), 500);
            return;
        }
        if (!skipAdWait && !isSecondGroupAdReady() && !isFirstGroupAdReady()) {
            this.handler.postDelayed(new BBVTask(this, 14), 500);
            return;
        }
        // Reached with an ad ready, or with skipAdWait set. On the first pass after onCreate this also
        // picks a server. It may also flag a subscription offer, but only when no ads are owed,
        // the user is not subscribed and the install is at least subscribeOfferDays old.
        if (this.lifecycleStage == 1) {
            selectRandomServer();
            if (this.adsOwed == 0 && !isSubscribed() && isInstalledForDays(AppState.subscribeOfferDays)) {
                this.boolOfferSubscription = true;
            }
        }
        this.lifecycleStage = 0;
        // Owed ads with one ready, or no pending connect, keep the loop going: task 16 is posted
        // 500 ms later and an ad is shown if one is owed, and boolConnectLoop stays set. For
        // example, pendingConnect 1 with adsOwed 0 goes to the finishing branch, while
        // pendingConnect 0 comes here every time.
        if (this.adsOwed > 0 && (isSecondGroupAdReady() || isFirstGroupAdReady()) || this.pendingConnect == 0) {
            this.handler.postDelayed(new BBVTask(this, 16), 500);
            if (this.adsOwed > 0) {
                showInterstitialAd(true);
            }
        } else {
            // The loop is finished: the loading state and the loop flag are cleared and the
            // content layout is shown.
            this.boolLoading = false;
            this.boolConnectLoop = false;
            updateLayoutVisibility();
            this.contentLayout.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.INVISIBLE);
            // The offer opens only once products are known and the user is still not subscribed at
            // billing level; otherwise the flag stays set for a later pass.
            if (this.boolOfferSubscription && !AppState.subscriptionProducts.isEmpty() && !isSubscribed()) {
                this.boolOfferSubscription = false;
                askSubscribeOrWatch(false);
            }
            // AppState.reloadFlag is set by showAdByCode and cleared in onResume and in
            // showInterstitialAd, so a connection can still start while the activity is paused
            // behind an ad it showed.
            if (this.pendingConnect == 1 && (!this.boolPause || AppState.reloadFlag)) {
                startVpn();
            }
        }
    }

    /**
     * Brings up the ad SDK once. While consent information says ads cannot be requested, it
     * retries every 2000 ms until consentTimeoutMs has passed since adsInitTime. In this method,
     * adsInitialized is set and the third and fourth slots are loaded only by a call made after that
     * timeout. For example, with consentTimeoutMs 10000, the first loads start no sooner than 10 s
     * after the first call.
     */
    public final void initAds() {
        if (!this.adsInitialized) {
            if (this.handler == null) {
                this.handler = new Handler(getMainLooper());
            }
            // A retry within the timeout always waits another 2000 ms, whatever the consent state.
            if (this.adsInitStarted && this.adsInitTime > System.currentTimeMillis() - AppState.consentTimeoutMs) {
                this.handler.postDelayed(new BBVTask(this, 7), 2000);
                return;
            }
            this.adsInitStarted = true;
            // adsInitTime keeps the time of the first call.
            if (this.adsInitTime == 0) {
                this.adsInitTime = System.currentTimeMillis();
            }
            // Within the timeout the SDK setup waits for consent; a null consentInformation, as
            // when consent was not requested, lets it go ahead.
            if (this.adsInitStarted && this.adsInitTime > System.currentTimeMillis() - AppState.consentTimeoutMs) {
                zzj consentInformation2 = this.consentInformation;
                if (consentInformation2 != null && !consentInformation2.canRequestAds()) {
                    this.handler.postDelayed(new BBVTask(this, 7), 2000);
                    return;
                }
            }
            // The test-device configuration is set before the SDK work started on the thread
            // below.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(this.testDeviceIds).build());
            // Task 8 runs on a new thread, so this method returns before that work ends, and each
            // call that reaches this line starts it again.
            new Thread(new BBVTask(this, 8)).start();
            long initTime = this.adsInitTime;
            // A call within the timeout leaves adsInitStarted true, so the next call takes the
            // 2000 ms retry above until the timeout has passed.
            if (initTime > 0 && initTime < System.currentTimeMillis() - AppState.consentTimeoutMs) {
                this.adsInitialized = true;
                this.adsInitStarted = false;
                loadThirdInterstitial();
                loadFourthInterstitial();
            }
        }
    }

    /**
     * With reconnect = true an existing client reconnects. Without a client, a new one is built with this
     * activity's BillingCallback as its listener. Task 17 follows success and task 18 a failed
     * build.
     */
    public final void initializeBillingClient(boolean reconnect) {
        BillingClient client = this.billingClient;
        if (client != null) {
            if (reconnect) {
                // The connection result goes to ConsentAction(3); no UI task is posted on this
                // path.
                client.startConnection(new ConsentAction(3));
                return;
            }
            runOnUiThread(new BBVTask(this, 17));
            return;
        }
        try {
            PendingPurchasesConfig pendingPurchases = new PendingPurchasesConfig(4);
            BBVActivity activity = this.self;
            BillingClientBuilder builder = new BillingClientBuilder(activity);
            builder.listener = new BillingCallback(this);
            builder.pendingPurchases = pendingPurchases;
            builder.optionEnabled = true;
            // build() runs inline, so billingClient is set before this method returns unless
            // building throws.
            this.billingClient = builder.build();
            runOnUiThread(new BBVTask(this, 17));
        } catch (Exception unused) {
            runOnUiThread(new BBVTask(this, 18));
        }
    }

    public final void loadThirdInterstitial() {
        if (!isSubscribed() || !boolSubscribed) {
            if (!this.adsInitialized) {
                initAds();
                return;
            }
            if (thirdAd == null) {
                long requestTime = thirdAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    thirdAdRequestTime = 0;
                    thirdAdLoadTime = 0;
                    firstGroupFailedRequests = 0;
                }
            }
            if (thirdAd != null) {
                if (thirdAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    thirdAd = null;
                    thirdAdRequestTime = 0;
                    thirdAdLoadTime = 0;
                    firstGroupFailedRequests = 0;
                }
            }
            if (thirdAdRequestTime == 0 && thirdAd == null) {
                thirdAdRequestTime = System.currentTimeMillis();
                thirdAd = null;
                thirdAdLoadTime = 0;
                InterstitialAd.load(appContext, "ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build(), new InterstitialLoader(this, 3));
            }
        }
    }

    public final void loadFourthInterstitial() {
        if (!isSubscribed() || !boolSubscribed) {
            if (!this.adsInitialized) {
                initAds();
                return;
            }
            if (fourthAd == null) {
                long requestTime = fourthAdRequestTime;
                if (requestTime > 0 && requestTime < System.currentTimeMillis() - AppState.adRetryMinutes * 60000L) {
                    fourthAdRequestTime = 0;
                    fourthAdLoadTime = 0;
                    secondGroupFailedRequests = 0;
                }
            }
            if (fourthAd != null) {
                if (fourthAdLoadTime < System.currentTimeMillis() - AppState.adExpiryHours * 3600000L) {
                    fourthAd = null;
                    fourthAdRequestTime = 0;
                    fourthAdLoadTime = 0;
                    secondGroupFailedRequests = 0;
                }
            }
            if (fourthAdRequestTime == 0 && fourthAd == null) {
                fourthAdRequestTime = System.currentTimeMillis();
                fourthAd = null;
                fourthAdLoadTime = 0;
                InterstitialAd.load(appContext, "ca-app-pub-0000000000000000/0000000004", new AdRequest.Builder().build(), new InterstitialLoader(this, 0));
            }
        }
    }

    /**
     * The install date is written in onCreate. If it is missing, now is used, so the result is
     * true only for days <= 0. For example, days = 3 needs 259200000 ms since install.
     */
    public final boolean isInstalledForDays(long days) {
        SharedPreferences prefs = appContext.getSharedPreferences("bbvpn_pref_file", MODE_PRIVATE);
        long installd = prefs.getLong("bbvpn_install_date", 0);
        if (installd == 0) {
            installd = new Date().getTime();
        }
        return new Date().getTime() - installd >= days * 86400000L;
    }

    /**
     * Opens the purchase screen for a subscription product already held in
     * AppState.subscriptionProducts. An unknown id, missing details or a product with no
     * subscription offers does nothing, and an empty offer token throws IllegalArgumentException
     * to the caller.
     */
    public final void launchBillingFlow(String productId) {
        BillingClient client = this.billingClient;
        int i = 1;
        // A missing client is built here synchronously, and a client in connection state 0 is
        // asked to reconnect; the reconnect is not awaited before the flow is launched below.
        if (client == null) {
            initializeBillingClient(false);
        } else {
            int connectionState;
            synchronized (client.lock) {
                connectionState = client.connectionState;
            }
            if (connectionState == 0) {
                initializeBillingClient(true);
            }
        }
        HashMap subscriptionProducts = AppState.subscriptionProducts;
        if (subscriptionProducts.containsKey(productId)) {
            ProductDetails productDetails = (ProductDetails) subscriptionProducts.get(productId);
            if (productDetails != null) {
                ArrayList subscriptionOfferDetails = productDetails.subscriptionOfferDetails;
                if (subscriptionOfferDetails != null) {
                    String offerToken;
                    try {
                        offerToken = "";
                        // The loop keeps the token of the last offer; with offers A then B, B's
                        // token is used.
                        for (Object subscriptionOffer : subscriptionOfferDetails) {
                            offerToken = ((SubscriptionOffer) subscriptionOffer).offerToken;
                        }
                    } catch (Exception unused) {
                        offerToken = "";
                    }
                    TaskWrapper paramsBuilder = new TaskWrapper(14, false);
                    paramsBuilder.first = productDetails;
                    // A one-time offer token is stored first, but it is replaced below by the
                    // subscription offer token, or the method throws first.
                    if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        String oneTimeOfferToken = productDetails.getOneTimePurchaseOfferDetails().offerToken;
                        if (oneTimeOfferToken != null) {
                            paramsBuilder.second = oneTimeOfferToken;
                        }
                    }
                    if (TextUtils.isEmpty(offerToken)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    paramsBuilder.second = offerToken;
                    zzbg.zzc((ProductDetails) paramsBuilder.first, "ProductDetails is required for constructing ProductDetailsParams.");
                    ProductDetailsParams productDetailsParams = new ProductDetailsParams(paramsBuilder);
                    // Builds a one-element list of product details parameters, rejecting null
                    // entries before the list is created.
                    ListBuilder listBuilder = Immutables.builder;
                    Object[] objArr = new Object[1];
                    objArr[0] = productDetailsParams;
                    for (int j = 0; j < 1; ++j) {
                        if (objArr[j] == null) {
                            throw new NullPointerException("at index " + j);
                        }
                    }
                    ImmutableList immutableList = new ImmutableList(objArr, 1);
                    ArrayList arrayList = new ArrayList(immutableList);
                    boolean empty = arrayList.isEmpty();
                    if (empty) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    int size = arrayList.size();
                    for (int j = 0; j < size; ++j) {
                        ProductDetailsParams params = (ProductDetailsParams) arrayList.get(j);
                        if (params == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                    }
                    ResultBuilder resultBuilder = new ResultBuilder(0);
                    // packageNameSet is true when the product details JSON carries a non-empty
                    // packageName.
                    resultBuilder.packageNameSet = !empty && !((ProductDetailsParams) arrayList.get(0)).productDetails.json.optString("packageName").isEmpty();
                    // Both checked values are null, so i2 is 0 and the old-purchase check cannot
                    // throw; no subscription replacement is requested.
                    int i2 = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : i;
                    boolean isEmpty = TextUtils.isEmpty(null);
                    if (i2 != 0 && !isEmpty) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    resultBuilder.subscriptionUpdateParams = new ProductIds(4);
                    resultBuilder.skuDetailsList = new ArrayList<>();
                    resultBuilder.productDetailsParamsList = zzbt.zzj(arrayList);
                    // The billing library shows its purchase screen over this activity; when the
                    // client was built by initializeBillingClient, BillingCallback is its
                    // listener.
                    this.billingClient.launchBillingFlow(this, resultBuilder);
                }
            }
        }
    }

    /**
     * With showNow = false it only keeps one slot per group loading. With showNow = true it also shows the
     * first loaded ad, in the order third, fourth, first, second, fifth, sixth. Returns true only
     * when an ad was shown. Subscribers get no ads and owe none.
     */
    public final boolean showInterstitialAd(boolean showNow) {
        if (isSubscribed() && this.boolSubscribed) {
            this.adsOwed = 0;
            return false;
        }
        if (isSubscribed() && this.boolSubscribed) {
            this.adsOwed = 0;
            return false;
        }
        // Before initialisation nothing loads or shows; the call only moves initAds along.
        if (!this.adsInitialized) {
            initAds();
            return false;
        }
        // For a group with no ready ad, only its lead slot is reloaded: the fourth for the second
        // group, the third for the first. The other slots load only through the static load
        // methods.
        if (!isSecondGroupAdReady()) {
            loadAdForCode(404);
        }
        if (!isFirstGroupAdReady()) {
            loadAdForCode(403);
        }
        if (showNow) {
            if (isSubscribed() && this.boolSubscribed) {
                this.adsOwed = 0;
                return false;
            }
            // The show order puts the third and fourth slots first, then the first, second, fifth
            // and sixth; the first filled slot is shown.
            if (thirdAd != null) {
                return showAdByCode(403);
            }
            if (fourthAd != null) {
                return showAdByCode(404);
            }
            if (firstAd != null) {
                return showAdByCode(401);
            }
            if (secondAd != null) {
                return showAdByCode(402);
            }
            if (fifthAd != null) {
                return showAdByCode(405);
            }
            if (sixthAd != null) {
                return showAdByCode(406);
            }
            // No ad could be shown: after a connect or disconnect that still owes ads, reloadFlag
            // is cleared, so connectStep will not start the VPN while paused on the strength of an
            // earlier ad.
            int action = this.lastAction;
            if ((action == 2 || action == 3) && this.adsOwed > 0) {
                AppState.reloadFlag = false;
            }
        }
        return false;
    }

    /**
     * Only codes 403 and 404 start a load, for the third and fourth slots; any other code only
     * creates the handler when it is missing.
     */
    public final void loadAdForCode(int code) {
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
        }
        if (code == 403) {
            loadThirdInterstitial();
        }
        if (code == 404) {
            loadFourthInterstitial();
        }
    }

    /**
     * Builds the set stored in AppState.excludedApps: the apps saved under the allowed-apps
     * preference key, plus a fixed list of package names. The saved set is copied into a new one
     * rather than changed, and a failure reading it leaves only the fixed list.
     */
    public final HashSet<String> getPackages() {
        HashSet<String> newSet = new HashSet<>();
        try {
            for (String packageName : getApplicationContext().getSharedPreferences(AppState.PREFS_NAME, MODE_PRIVATE).getStringSet(getString(R.string.name_value_allowed_apps), new HashSet<>())) {
                newSet.add(packageName);
            }
        } catch (Exception unused) {
        }
        newSet.add("com.utorrent.client");
        newSet.add("com.utorrent.client.pro");
        newSet.add("com.torrent.client");
        newSet.add("com.bittorrent.client");
        newSet.add("com.delphicoder.flud");
        newSet.add("hu.tagsoft.ttorent.lite");
        newSet.add("com.dv.adm");
        newSet.add("com.mediaget.android");
        newSet.add("idm.internet.download.manager");
        newSet.add("com.mobilityflow.torrent");
        newSet.add("com.frostwire.android");
        newSet.add("co.we.torrent");
        newSet.add("com.teeonsoft.ztorrent");
        newSet.add("intelligems.torrdroid");
        newSet.add("com.akingi.torrent");
        newSet.add("org.proninyaroslav.libretorrent");
        newSet.add("org.vuze.torrent.downloader");
        newSet.add("com.AndroidA.DroiDownloader");
        newSet.add("movie.downloader.moviedownloader.movie");
        newSet.add("com.samp.money.carinsurance");
        newSet.add("torrentvillalite.romreviewer.com");
        newSet.add("movie.tvshow.details");
        return newSet;
    }

    /**
     * Syncs the buttons with the VPN state: while busy the server button is locked and disconnect
     * replaces connect. The connect button is enabled once a server is chosen and is not disabled
     * here. Ends by refreshing the menu.
     */
    public final void updateLayoutVisibility() {
        if (isVpnBusy()) {
            this.buttonServers.setEnabled(false);
            this.buttonServers.setBackground(getDrawable(R.drawable.right_panel_button_unactive));
            this.buttonConnect.setVisibility(View.INVISIBLE);
            this.buttonDisconnect.setVisibility(View.VISIBLE);
        } else {
            this.buttonServers.setEnabled(true);
            this.buttonServers.setBackground(getDrawable(R.drawable.right_panel_button));
            this.buttonConnect.setVisibility(View.VISIBLE);
            this.buttonDisconnect.setVisibility(View.INVISIBLE);
        }
        if (AppState.currentServer != null) {
            this.buttonConnect.setEnabled(true);
        }
        this.buttonDisconnect.setEnabled(true);
        this.txtServer.setEnabled(true);
        this.txtServerInfo.setEnabled(true);
        this.txtServerProtocol.setEnabled(true);
        this.rlDisconnected.setVisibility(View.VISIBLE);
        this.rlDisconnected.setBackground(getDrawable(R.drawable.left_panel_button));
        this.rlDisconnected.setEnabled(false);
        updateMenuOptions();
    }

    /**
     * Asks billing for the details of two subscription products, 01bbvpn_m and 01bbvpn_y, in two
     * separate queries, with ActionCallback codes 4 and 5 as their listeners. billingClient must
     * already exist when this runs.
     */
    public final void queryProducts() {
        int i = 0;
        Holder queryProductDetailsParamsBuilder = new Holder(19, false);
        TaskWrapper productBuilder = new TaskWrapper(15, false);
        productBuilder.first = "01bbvpn_m";
        productBuilder.second = "subs";
        Product product = productBuilder.buildProduct();
        ListBuilder listBuilder = Immutables.builder;
        Object[] objArr = new Object[1];
        objArr[0] = product;
        for (int j = 0; j < 1; j++) {
            if (objArr[j] == null) {
                throw new NullPointerException("at index " + j);
            }
        }
        queryProductDetailsParamsBuilder.setList(new ImmutableList(objArr, 1));
        if (((zzbt) queryProductDetailsParamsBuilder.value) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryRequest queryProductDetailsParams = new QueryRequest(queryProductDetailsParamsBuilder);
        this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ActionCallback(4));
        Holder queryProductDetailsParamsBuilder2 = new Holder(19, false);
        TaskWrapper productBuilder2 = new TaskWrapper(15, false);
        productBuilder2.first = "01bbvpn_y";
        productBuilder2.second = "subs";
        Object[] objArr2 = new Object[]{productBuilder2.buildProduct()};
        for (; i < 1; i++) {
            if (objArr2[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        queryProductDetailsParamsBuilder2.setList(new ImmutableList(objArr2, 1));
        if (((zzbt) queryProductDetailsParamsBuilder2.value) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryRequest queryProductDetailsParams2 = new QueryRequest(queryProductDetailsParamsBuilder2);
        this.billingClient.queryProductDetailsAsync(queryProductDetailsParams2, new ActionCallback(5));
    }

    /**
     * Stores the current server's id, file name and IP; selectRandomServer reads back only the IP,
     * and only for subscribers. A null currentServer makes the first put throw, which is caught,
     * so nothing is written.
     */
    public final void saveCurrentServer() {
        try {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppState.PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt("bbvpn_current_server_id", AppState.currentServer.id).apply();
            editor.putString("bbvpn_current_server_filename", AppState.currentServer.fileName).apply();
            editor.putString("bbvpn_current_server_ip", AppState.currentServer.ip).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * Keeps a server that is already chosen. Otherwise it tries, in order, the IP saved for
     * subscribers, the preferred server held by BBVApp, and a random eligible server from
     * ServerRepository. With a server it enables connect, saves it and updates the labels; without
     * one it only clears the protocol text.
     */
    public final void selectRandomServer() {
        if (ServerRepository.serverList.size() == 0) {
            ServerRepository.load();
        }
        if (AppState.currentServer == null && isSubscribed() && this.boolSubscribed) {
            String savedIp = getApplicationContext().getSharedPreferences(AppState.PREFS_NAME, MODE_PRIVATE).getString("bbvpn_current_server_ip", "");
            if (!savedIp.isEmpty()) {
                AppState.currentServer = ServerRepository.findByIp(savedIp);
            }
        }
        if (AppState.currentServer == null) {
            BBVApp bbvApp = Holder.app;
            if (bbvApp != null) {
                VpnServer preferredServer = bbvApp.preferredServer;
                if (preferredServer != null && !preferredServer.ip.isEmpty()) {
                    try {
                        AppState.currentServer = ServerRepository.findByIp(bbvApp.preferredServer.ip);
                    } catch (Exception unused) {
                        AppState.currentServer = null;
                    }
                }
            }
        }
        if (AppState.currentServer == null) {
            int subscriber = 0;
            if (isSubscribed() && this.boolSubscribed) {
                subscriber = 1;
            }
            ArrayList<VpnServer> publicServers = ServerRepository.serverList;
            if (publicServers.size() == 0) {
                ServerRepository.load();
            }
            // Eligibility: type 0 is never used, type 1 is open to everyone, and other non-zero
            // types go to subscribers only. For example, types [0, 1, 2, 1] give indices [1, 3]
            // for a non-subscriber and [1, 2, 3] for a subscriber.
            ArrayList<Integer> serverIndices = new ArrayList<>();
            for (int i = 0; i < publicServers.size(); i++) {
                if (publicServers.get(i).type != 0) {
                    if (subscriber == 0) {
                        if (publicServers.get(i).type != 1) {
                            continue;
                        }
                    }
                    serverIndices.add(i);
                }
            }
            Random random = new Random();
            VpnServer server = null;
            int attempts = 0;
            // Up to 51 random draws over the eligible indices; a draw is rejected only when its
            // server fails the same type rules or cannot be read.
            while (server == null && attempts <= 50 && !serverIndices.isEmpty()) {
                attempts++;
                int index = random.nextInt(serverIndices.size());
                server = null;
                try {
                    server = publicServers.get(serverIndices.get(index));
                } catch (Exception unused) {
                }
                if (server != null && server.type == 0) {
                    server = null;
                }
                if (server != null && subscriber == 0 && server.type == 2) {
                    server = null;
                }
            }
            // If every draw failed, the first eligible server is used; an empty eligible list
            // leaves currentServer null.
            if (server == null && serverIndices.size() > 0) {
                server = publicServers.get(serverIndices.get(0));
            }
            AppState.currentServer = server;
        }
        if (AppState.currentServer == null) {
            txtServerProtocol.setText("");
            return;
        }
        buttonConnect.setEnabled(true);
        saveCurrentServer();
        updateServerInfoLabelTxt();
        // While busy the label reads AppState.protocol, otherwise the value from
        // AppState.getProtocol(this); anything other than udp shows tcp.
        if (isVpnBusy()) {
            txtServerProtocol.setText(AppState.protocol.equals("udp") ? R.string.udp : R.string.tcp);
        } else {
            txtServerProtocol.setText(AppState.getProtocol(this).equals("udp") ? R.string.udp : R.string.tcp);
        }
    }

    /**
     * Needs a non-null currentServer. A name equal to its country gets one line, otherwise name
     * and country go on two lines, with the server's flag drawable on the left and 30 px padding.
     */
    public final void updateServerInfoLabelTxt() {
        if (AppState.currentServer.name.equals(AppState.currentServer.country)) {
            txtServer.setLines(1);
            txtServer.setMaxLines(1);
            txtServer.setText(AppState.currentServer.name);
        } else {
            txtServer.setLines(2);
            txtServer.setMaxLines(2);
            txtServer.setText(AppState.currentServer.name + "\n" + AppState.currentServer.country);
        }
        txtServer.setCompoundDrawablesWithIntrinsicBounds(AppState.currentServer.flag, 0, 0, 0);
        txtServer.setCompoundDrawablePadding(30);
    }

    /**
     * Skipped while the first loop is loading; otherwise BBVTask 0 runs on the UI thread, so this
     * can be called from any thread.
     */
    public final void refreshUI() {
        if (this.boolLoading) {
            return;
        }
        runOnUiThread(new BBVTask(this, 0));
    }

    /**
     * Reads the current server's config from assets, registers the activity, marks the VPN busy,
     * posts a timeout check and hands the config to VpnLauncher. A failure to read the asset or to
     * reach the launcher reruns the connect loop with skipAdWait set.
     */
    public final void startVpn() {
        // Cleared first, so a connect loop that runs later does not call startVpn again for the
        // same request.
        this.pendingConnect = 0;
        this.actionType = "SERVER_CONNECT";
        refreshUI();
        // The start time is kept both in AppState and locally, and the local copy goes to the
        // timeout task below.
        long startTime = AppState.connectStartTime = System.currentTimeMillis();
        AppState.excludedApps = getPackages();
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream input = getAssets().open(AppState.currentServer.fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input))) {
            // Lines are rejoined with \n, so the config text keeps one line break per line
            // whatever endings the asset used.
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException unused) {
            Toast.makeText(this, "IOException", Toast.LENGTH_LONG).show();
            vpnConnectOrPrepareAds(true);
            return;
        }
        getApplicationContext().getPackageManager().getInstallerPackageName("bbv.avdev.bbvpn");
        String secret = AppState.currentServer.secret;

        if (secret == "") {
            byte[] data = Base64.decode("IUJCVnBuMjAxOSE=", 0);
            String text = "";
            try {
                text = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            text = text.replace("!", "");
            AppState.currentServer.secret = text;
        } else if (secret == "p1") {
            byte[] data = Base64.decode("IWJidnBuMjAyMyE=", 0);
            String text = "";
            try {
                text = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            text = text.replace("!", "");
            AppState.currentServer.secret = text;
        }

        try {
            // The protocol is taken from settings at each start, so a settings change applies from
            // the next connection.
            AppState.currentServer.protocol = AppState.getProtocol(this);
            BBVActivity activity = this.self;
            synchronized (AppState.class) {
                Vector activities = AppState.activeActivities;
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }
            Toast.makeText(this.self, getString(R.string.vpn_connecting), Toast.LENGTH_SHORT).show();
            // vpnBusy is set before launching, so a connect loop pass from now on returns at its
            // busy check.
            AppState.vpnBusy = true;
            // DeferredTask gets this start time and runs after AppState.connectTimeout ms.
            this.handler.postDelayed(new DeferredTask(this, startTime, 0), AppState.connectTimeout);
            VpnLauncher.start(this.self, stringBuilder.toString(), AppState.currentServer);
        } catch (RemoteException unused2) {
            AppState.connectStartTime = 0;
            Toast.makeText(this, "RemoteException", Toast.LENGTH_LONG).show();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("server_id", AppState.currentServer.name + " " + AppState.currentServer.country + " " + AppState.currentServer.ip);
                String nativeApi = "error";
                // The native API string stays "error" when the native library or its class cannot
                // load, so the error event is still sent.
                try {
                    nativeApi = NativeUtils.a();
                } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                }
                bundle.putString("native_api", nativeApi);
                this.mFirebaseAnalytics.a(bundle, "own_error_connected");
            } catch (Exception unused3) {
            }
            vpnConnectOrPrepareAds(true);
            return;
        }
        // Connect analytics: subscribers and others are logged under different event names.
        try {
            Bundle bundle2 = new Bundle();
            bundle2.putString("server_id", AppState.currentServer.name + " " + AppState.currentServer.country + " " + AppState.currentServer.ip);
            bundle2.putString("server_country", AppState.currentServer.country);
            if (isSubscribed() && this.boolSubscribed) {
                this.mFirebaseAnalytics.a(bundle2, "own_server_connect_subs");
            } else {
                this.mFirebaseAnalytics.a(bundle2, "own_server_connect");
            }
        } catch (Exception unused4) {
        }
        updateLayoutVisibility();
    }

    /**
     * Resets the owed ads and opens the subscription screen when products are known. Without
     * products, userRequested = false just resumes the loop. userRequested = true shows an error, finishes the loop
     * without ads and queries the products again.
     */
    public final void askSubscribeOrWatch(boolean userRequested) {
        this.lifecycleStage = 0;
        this.adsOwed = 0;
        if (AppState.subscriptionProducts.isEmpty()) {
            if (!userRequested) {
                vpnConnectOrPrepareAds(false);
                return;
            }
            Toast.makeText(this, getString(R.string.subscriptions_error), Toast.LENGTH_LONG).show();
            vpnConnectOrPrepareAds(true);
            queryProducts();
            return;
        }
        // Request code 1; SubscriptionActivity answers through the START-SUBSCRIPTION or
        // SUBSCRIPTION cases of onActivityResult.
        startActivityForResult(new Intent(this, SubscriptionActivity.class), 1);
    }

    /**
     * Hands the new state to StateChangeTask on the main looper, so that task runs on the main
     * thread whatever thread calls this.
     */
    @Override
    public final void onVpnStateChanged(int state) {
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
        }
        this.handler.post(new StateChangeTask(this, state, 2));
    }

    /**
     * Every request code is handled the same way, by the RESULT extra; a null intent, as when a
     * screen closes without result data, is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        String stringExtra = intent.getStringExtra("RESULT");

        switch (stringExtra) {
            case "START-SUBSCRIPTION":
                askSubscribeOrWatch(true);
                return;
            case "SERVERS":
                if (!isSubscribed() || !this.boolSubscribed) {
                    // A non-subscriber owes AppState.serverDelay ads after visiting the server
                    // list, even when no server was picked.
                    this.adsOwed = AppState.serverDelay;
                }
                int selectedServerId = intent.getIntExtra("server_id", -1);
                // server_id -1 means no choice. A chosen id that findById cannot resolve leaves
                // currentServer null, and the analytics step below then fails inside its try.
                if (selectedServerId > -1) {
                    VpnServer server = ServerRepository.findById(selectedServerId);
                    AppState.currentServer = server;
                    if (server != null) {
                        buttonConnect.setEnabled(true);
                        updateServerInfoLabelTxt();
                        if (isVpnBusy()) {
                            txtServerProtocol.setText(AppState.protocol.equals("udp") ? R.string.udp : R.string.tcp);
                        } else {
                            txtServerProtocol.setText(AppState.getProtocol(this).equals("udp") ? R.string.udp : R.string.tcp);
                        }
                        saveCurrentServer();
                    }
                }
                updateLayoutVisibility();
                try {
                    Bundle params = new Bundle();
                    params.putString("server_id", AppState.currentServer.name + " " + AppState.currentServer.country + " " + AppState.currentServer.ip);
                    params.putString("server_country", AppState.currentServer.country);
                    if (isSubscribed() && this.boolSubscribed) {
                        mFirebaseAnalytics.a(params, "own_change_server_subs");
                    } else {
                        mFirebaseAnalytics.a(params, "own_change_server");
                    }
                } catch (Exception unused) {
                }
                return;
            case "SUBSCRIPTION":
                // planType 1 buys 01bbvpn_m and 2 buys 01bbvpn_y; a missing extra defaults to 1,
                // and any other value does nothing.
                int planType = intent.getIntExtra("planType", 1);
                // Without product details nothing can be bought, so the user sees an error and the
                // products are queried again for a later attempt.
                if (AppState.subscriptionProducts.isEmpty()) {
                    Toast.makeText(this, getString(R.string.subscriptions_error), Toast.LENGTH_LONG).show();
                    queryProducts();
                    return;
                }

                switch (planType) {
                    case 1:
                        launchBillingFlow("01bbvpn_m");
                        break;
                    case 2:
                        launchBillingFlow("01bbvpn_y");
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Connect, disconnect and the server button each zero both failed-request counters before
        // acting.
        int id = view.getId();
        if (id == R.id.buttonConnect) {
            // With no server chosen yet, the server list opens instead of connecting.
            if (AppState.currentServer == null) {
                Toast.makeText(this, getString(R.string.choose_server), Toast.LENGTH_LONG).show();
                changeServer();
                return;
            }
            // Non-subscribers cannot connect while a hosts-based ad blocker is found: the first
            // readable hosts file is scanned, and any non-comment line naming one of the ad hosts
            // opens AdBlockDialogFragment and ends the click.
            if (!isSubscribed() || !this.boolSubscribed) {
                // Ad blockers usually redirect ad hosts in the hosts file
                String[] hostsPaths = {"/etc/hosts", "/system/etc/hosts", "/data/data/hosts"};
                String[] adHosts = {"admob", "amazon-adsystem", "googleads"};
                File hostsFile = null;
                // Picks the first readable path; when none is readable, hostsFile ends on the last
                // path and the scan below is skipped.
                for (int i = 0; i < 3; i++) {
                    try {
                        hostsFile = new File(hostsPaths[i]);
                        if (!hostsFile.canRead()) {
                            continue;
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                boolean adBlocked = false;
                if (hostsFile != null && hostsFile.canRead()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(hostsFile)));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            String trimmed = line.trim();
                            if (!trimmed.isEmpty() && trimmed.charAt(0) != '#') {
                                for (int i = 0; i < 3; i++) {
                                    if (trimmed.contains(adHosts[i])) {
                                        adBlocked = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                if (adBlocked) {
                    new AdBlockDialogFragment().show(getFragmentManager(), "AdBlockDialogFragment");
                    return;
                }
            }
            this.actionSource = 1;
            this.lastAction = 2;
            this.firstGroupFailedRequests = 0;
            this.secondGroupFailedRequests = 0;
            // A package name other than packageId stops the connect with a message; actionSource
            // and lastAction are already set by then.
            if (!getApplicationContext().getPackageName().equals(this.packageId)) {
                Toast.makeText(this, "Application is corrupt! Install BBVpn from Google Play Market!", Toast.LENGTH_LONG).show();
                return;
            }
            this.actionType = "SERVER_CONNECT";
            refreshUI();
            // Subscribers connect at once. Non-subscribers set pendingConnect and go through the
            // connect loop, which calls startVpn when it finishes.
            if (isSubscribed() && this.boolSubscribed) {
                startVpn();
                return;
            }
            this.adsOwed = 0;
            this.pendingConnect = 1;
            if (!this.adsInitialized) {
                initAds();
            } else {
                showInterstitialAd(false);
            }
            vpnConnectOrPrepareAds(false);
            return;
        } else if (id == R.id.buttonDisconnect) {
            this.actionSource = 2;
            this.lastAction = 3;
            this.firstGroupFailedRequests = 0;
            this.secondGroupFailedRequests = 0;
            // An exception from disconnectServer is caught, and only the layout is refreshed.
            try {
                disconnectServer();
            } catch (Exception unused) {
                updateLayoutVisibility();
            }
            return;
        } else if (id == R.id.buttonServers) {
            this.lastAction = 1;
            this.firstGroupFailedRequests = 0;
            this.secondGroupFailedRequests = 0;
            changeServer();
            return;
        }

        // The share image works only when AppState.shareEnabled, and the chooser starts only if
        // some app can handle the plain-text send intent.
        if (id == R.id.ivShareImage && AppState.shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?utm_source=bbvpn&id=" + "bbv.avdev.bbvpn" + "\n\n");
            Intent shareIntent = Intent.createChooser(share, "Share via");
            try {
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        this.appContext = getApplicationContext();
        this.handler = new Handler(getMainLooper());
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        this.mFirebaseAnalytics.a.zzq(Boolean.TRUE);
        this.mFirebaseAnalytics.a.zzk(null, "allow_personalized_ads", "true", false);
        WindowHelper.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_ssl_vpn);
        EdgeToEdge.enable(this);
        Toolbar toolbarTop = findViewById(R.id.toolbarTop);
        setSupportActionBar(toolbarTop);
        ViewCompat.setOnApplyWindowInsetsListener(toolbarTop, new ActionCallback(6));
        // Stage 1 marks the first pass: the first connect loop then uses createWaitSteps and picks
        // a server.
        this.lifecycleStage = 1;
        // The install date is written only when none is stored; isInstalledForDays measures from
        // it.
        if (appContext.getSharedPreferences("bbvpn_pref_file", MODE_PRIVATE).getLong("bbvpn_install_date", 0) == 0) {
            SharedPreferences.Editor editor = appContext.getSharedPreferences("bbvpn_pref_file", MODE_PRIVATE).edit();
            editor.putLong("bbvpn_install_date", new Date().getTime());
            editor.apply();
        }

        // The subscription is taken as absent until billing answers, so ads are prepared from the
        // start.
        AppState.subscriptionValid = false;
        AppState.billingReady = false;
        this.boolSubscribed = false;
        this.contentLayout = findViewById(R.id.contentLayout);
        this.loadingLayout = findViewById(R.id.rl_connected);
        this.boolLoading = true;
        refreshUI();
        this.rlDisconnected = findViewById(R.id.rl_disconnected);
        this.buttonConnect = findViewById(R.id.buttonConnect);
        this.buttonConnect.setOnClickListener(this);
        this.buttonDisconnect = findViewById(R.id.buttonDisconnect);
        this.buttonDisconnect.setOnClickListener(this);
        this.buttonServers = findViewById(R.id.buttonServers);
        this.buttonServers.setOnClickListener(this);
        this.buttonServers.setEnabled(false);
        this.buttonServers.setBackground(getDrawable(R.drawable.right_panel_button));
        this.rlDisconnected.setVisibility(View.VISIBLE);
        this.rlDisconnected.setBackground(getDrawable(R.drawable.left_panel_button));
        this.rlDisconnected.setEnabled(false);
        this.shareImage = findViewById(R.id.ivShareImage);
        this.shareImage.setOnClickListener(this);
        this.shareImage.setEnabled(true);
        this.txtServer = findViewById(R.id.txtServer);
        this.txtServer.setFocusable(false);
        this.txtServerInfo = findViewById(R.id.txtServerInfo);
        this.txtServerInfo.setFocusable(false);
        this.txtServerProtocol = findViewById(R.id.txtServerProtocol);
        this.txtServerProtocol.setFocusable(false);
        setTitle(getString(R.string.app_name_version, getString(R.string.app_name), "5.1.5"));
        this.actionType = "CREATE_APP";
        // Task 9 runs on its own thread and is started before the update, consent and review
        // requests below.
        new Thread(new BBVTask(this, 9)).start();
        // AppState.startTime is set once per process, and the debug runnable is posted at most
        // once.
        if (!(AppState.startTime > 0)) {
            AppState.startTime = System.currentTimeMillis();
            if (AppState.debugFlag && !AppState.debugDone) {
                AppState.debugDone = true;
                AppState.handler.post(AppState.runnable);
            }
        }
        Context context = this.self;
        Holder component;
        // The update-manager component is created once and shared; the class lock keeps two
        // callers from building it twice.
        synchronized (WindowHelper.class) {
            if (WindowHelper.component == null) {
                Context applicationContext = context.getApplicationContext();
                Context moduleContext = applicationContext != null ? applicationContext : context;
                Holder moduleHolder = new Holder(moduleContext, 10);
                WindowHelper.component = new Holder(moduleHolder);
            }
            component = WindowHelper.component;
        }
        AppUpdateManager updateManager = (AppUpdateManager) ((Provider) component.value).get();
        this.appUpdateManager = updateManager;
        UpdateManagerImpl updateService = updateManager.updateService;
        String packageName = updateManager.context.getPackageName();
        PlayLog log = UpdateManagerImpl.LOG;
        ServiceClient appUpdateService = updateService.connection;
        Task appUpdateInfoTask;
        // Without an update service the info task fails at once with code -9; otherwise the
        // request is posted to the service's handler and its result arrives through the
        // TaskCompletionSource.
        if (appUpdateService == null) {
            Object[] errorArgs = new Object[1];
            errorArgs[0] = -9;
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                PlayLog.logError(log.text, "onError(%d)", errorArgs);
            }
            appUpdateInfoTask = Tasks.forException(new ApiException(-9));
        } else {
            log.info("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource completer = new TaskCompletionSource<>();
            UpdateTask task = new UpdateTask(updateService, completer, packageName, completer);
            UpdateTask connectTask = new UpdateTask(appUpdateService, completer, completer, task);
            appUpdateService.getHandler().post(connectTask);
            appUpdateInfoTask = completer.getTask();
        }
        // Only a successful update-info result reaches BillingCallback; failures are not observed
        // here.
        appUpdateInfoTask.addOnSuccessListener(new BillingCallback(this));
        // Consent is requested only when required, for non-subscribers and while the VPN is idle;
        // otherwise consentInformation stays null, which initAds treats as no consent check.
        if (AppState.consentRequired && (!isSubscribed() || !this.boolSubscribed) && !isVpnBusy()) {
            ConsentInfoParams requestParameters = new ConsentInfoParams();
            this.consentInformation = zza.zza(appContext).zzb();
            this.consentInformation.requestConsentInfoUpdate(this.self, requestParameters, new BillingCallback(this), new ActionCallback(7));
        }
        // The review request is made only once the install is reviewDays old; its completion goes
        // to BillingCallback, and onResume launches the flow once reviewInfo is set.
        if (isInstalledForDays(AppState.reviewDays)) {
            Context reviewContext = this.self;
            Context remoteContext = reviewContext.getApplicationContext();
            if (remoteContext != null) {
                reviewContext = remoteContext;
            }
            ReviewManagerImpl managerImpl = new ReviewManagerImpl(reviewContext);
            this.reviewManager = new ReviewManager(managerImpl);
            ReviewManagerImpl reviewManagerImpl = this.reviewManager.impl;
            String reviewPackageName = reviewManagerImpl.packageName;
            PlayLog reviewLog = ReviewManagerImpl.LOG;
            reviewLog.debug("requestInAppReview (%s)", reviewPackageName);
            ReviewSession reviewService = reviewManagerImpl.session;
            Task reviewInfoTask;
            // Without a review service the task fails with status -1 and a message from
            // ReviewErrors, or an empty message when no text is known for -1.
            if (reviewService == null) {
                Object[] reviewErrorArgs = new Object[0];
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    PlayLog.logServiceError(reviewLog.text, "Play Store app is either not installed or not the official version", reviewErrorArgs);
                }
                Locale locale = Locale.getDefault();
                Integer errorCode = -1;
                HashMap messages = ReviewErrors.messages;
                Integer errorKey = -1;
                String errorMessage;
                if (!messages.containsKey(errorKey)) {
                    errorMessage = "";
                } else {
                    String message = (String) messages.get(errorKey);
                    StringBuilder sb = new StringBuilder();
                    sb.append(message);
                    sb.append(" (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#");
                    String codeName = (String) ReviewErrors.codeNames.get(errorKey);
                    sb.append(codeName);
                    sb.append(")");
                    errorMessage = sb.toString();
                }
                String detailedMessage = String.format(locale, "Review Error(%d): %s", errorCode, errorMessage);
                Status status = new Status(-1, detailedMessage);
                reviewInfoTask = Tasks.forException(new ApiException(status));
            } else {
                TaskCompletionSource reviewCompleter = new TaskCompletionSource<>();
                ReviewCallback callback = new ReviewCallback(reviewManagerImpl, reviewCompleter, reviewCompleter);
                ReviewTaskRunnable reviewTask = new ReviewTaskRunnable(reviewService, reviewCompleter, reviewCompleter, callback);
                reviewService.getHandler().post(reviewTask);
                reviewInfoTask = reviewCompleter.getTask();
            }
            reviewInfoTask.addOnCompleteListener(new BillingCallback(this));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu for updateMenuOptions; the status item shows only while AppState.vpnBusy
        // is false.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_status).setVisible(!AppState.vpnBusy);
        updateMenuOptions();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item clears owed ads first. Apps and settings also set stage 0 and
        // lastAction 4 or 5, and apps refreshes AppState.excludedApps before opening its screen.
        // Every item, handled or not, returns true.
        switch (item.getItemId()) {
            case R.id.action_apps:
                this.adsOwed = 0;
                refreshUI();
                this.lastAction = 4;
                this.lifecycleStage = 0;
                AppState.excludedApps = getPackages();
                startActivityForResult(new Intent(this, AppsSetingsActivity.class), 1);
                break;
            case R.id.action_subscription:
                this.adsOwed = 0;
                refreshUI();
                askSubscribeOrWatch(true);
                break;
            case R.id.action_settings:
                this.adsOwed = 0;
                refreshUI();
                this.lastAction = 5;
                this.lifecycleStage = 0;
                startActivityForResult(new Intent(this, SettingsActivity.class), 1);
                break;
            case R.id.action_share:
                this.adsOwed = 0;
                if (AppState.shareEnabled) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?utm_source=bbvpn&id=" + "bbv.avdev.bbvpn" + "\n\n");
                    Intent send = Intent.createChooser(sendIntent, "Share via");
                    try {
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(send);
                        }
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // boolPause lets connectStep hold back startVpn while the activity is not in front.
        this.boolPause = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.boolPause = false;
        // Cleared on return, so only an ad shown after this point lets a paused activity connect.
        AppState.reloadFlag = false;
        refreshUI();
        if (this.handler == null) {
            this.handler = new Handler(getMainLooper());
        }
        // After the first pass, every resume reruns ad setup and the billing check, which may also
        // enter the connect loop.
        if (this.lifecycleStage != 1) {
            initAds();
            prepareVpnAndConnect();
        }
        // Servers are reloaded on each resume before a server is picked.
        ServerRepository.load();
        selectRandomServer();
        updateMenuOptions();
        // On the first pass the loop starts here, and the second call below returns at once
        // because connectStep has set boolConnectLoop, unless its busy check has cleared it.
        if (this.lifecycleStage == 1) {
            vpnConnectOrPrepareAds(false);
        } else if (this.adsOwed == 0 && this.boolInReview) {
            ReviewInfo info = this.reviewInfo;
            if (info != null) {
                this.boolInReview = false;
                this.reviewManager.launchReviewFlow(this.self, info).addOnCompleteListener(new ActionCallback(10));
            }
        }
        if (this.lifecycleStage == 1) {
            vpnConnectOrPrepareAds(false);
            return;
        }
        // Stage 2 makes the loop started below use resumeWaitSteps.
        this.lifecycleStage = 2;
        if (AppState.currentServer == null) {
            this.txtServerProtocol.setText("");
        } else {
            this.buttonConnect.setEnabled(true);
            if (isVpnBusy()) {
                this.txtServerProtocol.setText(AppState.protocol.equals("udp") ? R.string.udp : R.string.tcp);
            } else {
                this.txtServerProtocol.setText(AppState.getProtocol(this).equals("udp") ? R.string.udp : R.string.tcp);
            }
        }
        vpnConnectOrPrepareAds(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
