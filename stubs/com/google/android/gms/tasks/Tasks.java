// Stand-in for Google Play services' task factory.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.complete(null, exception);
        return task;
    }
}
