// Stand-in for an ad presenter's timer callback. No job reaches it (DeferredTask kinds other
// than 0 are never created).
package com.vungle.ads.internal.presenter;

public final class e_2 {
    public static void b(e_2 presenter, long time) {
    }
}
