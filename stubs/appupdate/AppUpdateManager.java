// Stand-in for Play's in-app update manager.
package appupdate;

import android.content.Context;

public final class AppUpdateManager {
    public final Context context;
    public final UpdateManagerImpl updateService;

    public AppUpdateManager(Context context, UpdateManagerImpl updateService) {
        this.context = context;
        this.updateService = updateService;
    }
}
