// Stand-in for Play Core's connection to the store's service: its requests run on the main looper.
package playcore;

import android.os.Handler;
import android.os.Looper;

public final class ServiceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
