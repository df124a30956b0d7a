// Stand-in for the window helper and the shared in-app update component.
package appupdate;

import android.view.Window;

import support.Holder;

public final class WindowHelper {
    public static Holder component;

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
