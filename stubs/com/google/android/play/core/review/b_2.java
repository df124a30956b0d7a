// Stand-in for Play's in-app review manager: the review flow completes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import review.ReviewManagerImpl;

public final class b_2 {
    public final ReviewManagerImpl a;

    public b_2(ReviewManagerImpl manager) {
        this.a = manager;
    }

    public Task<Void> a(Activity activity, ReviewInfo info) {
        Log.i("Review", "review flow for " + a.packageName);
        TaskCompletionSource<Void> completer = new TaskCompletionSource<>();
        completer.setResult(null);
        return completer.getTask();
    }
}
