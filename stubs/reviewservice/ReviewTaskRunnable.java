// Stand-in for Play's in-app review request: the store answers with a review info.
package reviewservice;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewCallback;

public final class ReviewTaskRunnable implements Runnable {
    private final ReviewCallback callback;

    public ReviewTaskRunnable(ReviewSession session, TaskCompletionSource<ReviewInfo> completer, TaskCompletionSource<ReviewInfo> source, ReviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Never fails; Play's request can fail, for example without the Play Store.
     */
    @Override
    public void run() {
        callback.onReviewInfo(new ReviewInfo());
    }
}
