// Stand-in for Play Core's logger. Its text also serves as the token of an acknowledgement.
package playcore;

import android.util.Log;

import java.util.Locale;

public final class PlayLog {
    public String text;

    public PlayLog() {
    }

    public PlayLog(String text) {
        this.text = text;
    }

    public static void logError(String tag, String format, Object... args) {
        Log.e("PlayCore", tag + ": " + String.format(Locale.US, format, args));
    }

    public static void logServiceError(String tag, String format, Object... args) {
        Log.e("PlayCore", tag + ": " + String.format(Locale.US, format, args));
    }

    public void info(String format, Object... args) {
        Log.i("PlayCore", text + ": " + String.format(Locale.US, format, args));
    }

    public void debug(String format, Object... args) {
        Log.d("PlayCore", text + ": " + String.format(Locale.US, format, args));
    }
}
