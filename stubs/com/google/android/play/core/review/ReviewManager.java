// Stand-in for Play's in-app review manager: the review flow completes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import review.ReviewManagerImpl;

public final class ReviewManager {
    public final ReviewManagerImpl impl;

    public ReviewManager(ReviewManagerImpl manager) {
        this.impl = manager;
    }

    /**
     * Shows nothing, unlike Play, which may show the review flow over the activity.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.i("Review", "review flow for " + impl.packageName);
        TaskCompletionSource<Void> completer = new TaskCompletionSource<>();
        completer.setResult(null);
        return completer.getTask();
    }
}
