// Stand-in for Play's in-app update requests: the connect step runs the request step, which
// completes the task with the store's update info.
package appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

import playcore.ServiceClient;

public final class UpdateTask implements Runnable {
    private final UpdateManagerImpl manager;
    private final TaskCompletionSource completer;
    private final String packageName;
    private final Runnable next;

    public UpdateTask(UpdateManagerImpl manager, TaskCompletionSource completer, String packageName, TaskCompletionSource source) {
        this.manager = manager;
        this.completer = completer;
        this.packageName = packageName;
        this.next = null;
    }

    public UpdateTask(ServiceClient client, TaskCompletionSource completer, TaskCompletionSource source, UpdateTask next) {
        this.manager = null;
        this.completer = completer;
        this.packageName = null;
        this.next = next;
    }

    @Override
    public void run() {
        if (next != null) {
            next.run();
        } else {
            completer.setResult(manager.requestUpdateInfo(packageName));
        }
    }
}
