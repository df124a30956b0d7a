// Stand-in for a string helper of the Google libraries: a message followed by a number.
package com.google.android.gms.internal.ads;

public final class g_2 {
    public static String g(int number, String message) {
        return message + number;
    }
}
