// Stand-in for Play's in-app update info: availability (1 none, 2 available) and the update flow's
// intent.
package update;

import android.app.PendingIntent;

public final class UpdateInfo {
    public final int availability;
    public final PendingIntent updateIntent;
    public boolean flowStarted;

    public UpdateInfo(int availability, PendingIntent updateIntent) {
        this.availability = availability;
        this.updateIntent = updateIntent;
    }
}
