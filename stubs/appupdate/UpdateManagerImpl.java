// Stand-in for Play's in-app update service and the store behind it: the store offers no update
// unless a test sets updateAvailable.
package appupdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import playcore.PlayLog;
import playcore.ServiceClient;
import update.UpdateInfo;

public final class UpdateManagerImpl {
    public static final PlayLog LOG = new PlayLog("AppUpdateService");
    public static boolean updateAvailable = false;

    public final Context context;
    public final ServiceClient connection = new ServiceClient();

    public UpdateManagerImpl(Context context) {
        this.context = context;
    }

    public UpdateInfo requestUpdateInfo(String packageName) {
        if (!updateAvailable) {
            return new UpdateInfo(1, null);
        }
        // This intent only opens the store page, where Play's service gives intents for its own
        // in-app update flow.
        Intent store = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("market://details?id=" + packageName));
        return new UpdateInfo(2, PendingIntent.getActivity(context, 0, store, PendingIntent.FLAG_IMMUTABLE));
    }
}
