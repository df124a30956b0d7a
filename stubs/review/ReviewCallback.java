// Stand-in for Play's in-app review answer: completes the task with the review info.
package review;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewCallback {
    private final TaskCompletionSource<ReviewInfo> completer;

    public ReviewCallback(ReviewManagerImpl manager, TaskCompletionSource<ReviewInfo> completer, TaskCompletionSource<ReviewInfo> source) {
        this.completer = completer;
    }

    public void onReviewInfo(ReviewInfo info) {
        completer.setResult(info);
    }
}
