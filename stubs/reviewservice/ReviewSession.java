// Stand-in for Play's in-app review service connection: its requests run on the main looper.
package reviewservice;

import android.os.Handler;
import android.os.Looper;

public final class ReviewSession {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
