// Stand-in for the billing library's precondition checks.
package com.google.android.gms.internal.play_billing;

public final class zzbg {
    public static <T> T zzc(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
