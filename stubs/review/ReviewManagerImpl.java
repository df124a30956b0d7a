// Stand-in for Play's in-app review service client.
package review;

import android.content.Context;

import playcore.PlayLog;
import reviewservice.ReviewSession;

public final class ReviewManagerImpl {
    public static final PlayLog LOG = new PlayLog("ReviewService");

    public final String packageName;
    public final ReviewSession session = new ReviewSession();

    public ReviewManagerImpl(Context context) {
        this.packageName = context.getPackageName();
    }
}
