/*
 * Robolectric tests of BBVActivity's ad slots, consent, update, review and share flows, built on
 * AppTestBase helpers such as start, run, idle, logged, shown and click. Static fields such as
 * InterstitialAd.noFill, zza.formLoadError and UpdateManagerImpl.updateAvailable are set before
 * start to change how those classes respond. The times used straddle AppState's adExpiryHours of 1
 * and adRetryMinutes of 2, and the failure count matches maxAdRetries of 3.
 */
package bbv.avdev.bbvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import appupdate.UpdateManagerImpl;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.consent_sdk.zza;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

public class AdsTest extends AppTestBase {
    /** The slots in the order they are shown: third, fourth, first, second, fifth, sixth. */
    private InterstitialAd[] slots() {
        // Index i holds the slot shown in round i, so a slot index greater than the number of
        // shows so far must still hold an ad.
        return new InterstitialAd[] {activity.thirdAd, activity.fourthAd, activity.firstAd, activity.secondAd, activity.fifthAd, activity.sixthAd};
    }

    @Test
    public void owedAdsAreShownInSlotOrderAndShownSlotsLoadAgain() {
        start();
        // Loads the four slots that code 13 does not load, so all six are filled once the 1500 ms
        // run ends.
        BBVActivity.loadFirstInterstitial(activity);
        BBVActivity.loadSecondInterstitial(activity);
        BBVActivity.loadFifthInterstitial(activity);
        BBVActivity.loadSixthInterstitial(activity);
        run(1500);
        for (int shown = 0; shown < 6; shown++) {
            // One owed ad per round: each show must clear adsOwed and empty exactly the next slot.
            activity.adsOwed = 1;
            assertTrue(activity.showInterstitialAd(true));
            assertEquals(0, activity.adsOwed);
            InterstitialAd[] slots = slots();
            for (int slot = 0; slot < 6; slot++) {
                // Example: after 2 shows, slots 0 and 1 (third and fourth) are null and slots 2 to
                // 5 still hold ads.
                assertEquals("slot " + slot + " after " + (shown + 1) + " shows", slot > shown, slots[slot] != null);
            }
        }
        // Within 5000 ms the first two slots shown are loaded again, so a shown slot reloads.
        run(5000);
        assertNotNull(activity.thirdAd);
        assertNotNull(activity.fourthAd);
    }

    @Test
    public void aFailedLoadTriesTheNextSlotOfItsGroupAndStopsAtMaxAdRetries() {
        start();
        // With noFill every load fails. Starting from an empty fourth slot, the failures should
        // move through the fourth, second and sixth slots.
        InterstitialAd.noFill = true;
        activity.fourthAd = null;
        activity.loadFourthInterstitial();
        idle(1100);
        // Each failure raises the group's failed count, and between failures the next slot's
        // request time becomes non-zero.
        assertEquals(1, activity.secondGroupFailedRequests);
        idle(1000);
        assertTrue(activity.secondAdRequestTime > 0);
        idle(1000);
        assertEquals(2, activity.secondGroupFailedRequests);
        idle(1000);
        assertTrue(activity.sixthAdRequestTime > 0);
        idle(1000);
        assertEquals(3, activity.secondGroupFailedRequests);
        idle(5000);
        // After the third failure no request is left pending in the group: all three request times
        // are back to 0 and the fourth slot stays empty.
        assertEquals(0, activity.fourthAdRequestTime + activity.secondAdRequestTime + activity.sixthAdRequestTime);
        assertNull(activity.fourthAd);
    }

    @Test
    public void expiredAdsAndUnansweredRequestsFreeTheirSlot() {
        start();
        long now = ShadowSystem.currentTimeMillis();
        activity.firstAd = null;
        activity.fifthAd = null;
        // A load two hours old is past adExpiryHours of 1, so the ready check drops the third ad.
        activity.thirdAdLoadTime = now - 2 * 3600000L;
        assertFalse(activity.isFirstGroupAdReady());
        assertNull(activity.thirdAd);
        // A request three minutes old is past adRetryMinutes of 2, so a new request replaces it
        // and stamps the current time.
        activity.thirdAdRequestTime = now - 3 * 60000L;
        activity.loadThirdInterstitial();
        assertEquals(ShadowSystem.currentTimeMillis(), activity.thirdAdRequestTime);
        run(1500);
        assertNotNull(activity.thirdAd);
    }

    @Test
    public void aFailedShowEmptiesTheSlotAndLoadsItAgain() {
        start();
        // Finishing the activity makes the show fail. The slot must be emptied at once and filled
        // again within 2000 ms.
        activity.finish();
        activity.adsOwed = 1;
        activity.showInterstitialAd(true);
        assertNull(activity.thirdAd);
        run(2000);
        assertNotNull(activity.thirdAd);
    }

    @Test
    public void consentIsAskedOnAFirstStartAndThenAllowsAds() {
        start();
        assertTrue(logged("Consent", "consent form shown"));
        assertEquals(3, activity.consentInformation.getConsentStatus());
        assertNotNull(activity.thirdAd);
    }

    @Test
    public void aConsentFormThatFailsToLoadLeavesTheFreeFlowGoing() {
        // When the form fails to load, consent does not allow ad requests, yet the third slot
        // still loads and the connect button stays visible.
        zza.formLoadError = "form unavailable";
        start();
        assertTrue(logged("Consent", "consent form failed to load"));
        assertFalse(activity.consentInformation.canRequestAds());
        assertNotNull(activity.thirdAd);
        assertTrue(shown(R.id.buttonConnect));
    }

    @Test
    public void anOfferedUpdateStartsTheUpdateFlowOnce() {
        start();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        // The first start sees no update and starts nothing. After the flag is set, the second
        // start must begin the flow with request code 123.
        UpdateManagerImpl.updateAvailable = true;
        start();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(123, request.requestCode);
    }

    @Test
    public void anOldInstallGetsTheReviewFlowOnceOnResume() {
        // Four days is more than reviewDays of 3, so the install is old enough for a review.
        installedDaysAgo(4);
        start();
        assertNotNull(activity.reviewInfo);
        // Two pause and resume cycles must still log exactly one review flow.
        controller.pause().resume();
        controller.pause().resume();
        run(1000);
        assertEquals(1, ShadowLog.getLogsForTag("Review").stream().filter(item -> item.msg.startsWith("review flow for")).count());
        assertTrue(logged("Review", "review flow finished"));
    }

    @Test
    public void shareOffersTheStoreLink() {
        // A text/plain sender is registered so that ACTION_SEND resolves and a chooser can start.
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "org.example.messages";
        sender.activityInfo.name = "Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
        start();
        // The share image and the share menu item must each start an equal chooser.
        click(R.id.ivShareImage);
        assertShared(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertShared(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only a fragment of the store link is checked, not the whole text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?utm_source=bbvpn&id=bbv.avdev.bbvpn"));
    }
}
