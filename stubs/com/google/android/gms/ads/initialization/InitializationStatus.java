// Stand-in for the Google Mobile Ads SDK's initialization status.
package com.google.android.gms.ads.initialization;

/**
 * Holds no adapter states, unlike the Ads SDK's, whose getAdapterStatusMap names each adapter's
 * state.
 */
public final class InitializationStatus {
}
