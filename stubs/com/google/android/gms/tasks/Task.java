// Stand-in for Google Play services' task: a result or an exception, with listeners called on the
// main looper once it is complete.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns null while the task is incomplete and throws IllegalStateException on failure,
     * unlike Play services, which throws IllegalStateException while incomplete and
     * RuntimeExecutionException on failure.
     */
    public synchronized T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    private synchronized Task<T> whenComplete(Runnable runnable) {
        if (complete) {
            handler.post(runnable);
        } else {
            waiting.add(runnable);
        }
        return this;
    }

    synchronized void complete(T value, Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = error;
        for (Runnable runnable : waiting) {
            handler.post(runnable);
        }
        waiting.clear();
    }
}
