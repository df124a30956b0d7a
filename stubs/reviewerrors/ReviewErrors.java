// Stand-in for Play's in-app review error texts.
package reviewerrors;

import java.util.HashMap;

public final class ReviewErrors {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> codeNames = new HashMap<>();

    static {
        // Only code -1 is mapped here; Play defines more review error codes.
        messages.put(-1, "The Play Store app is not installed or is not the official version.");
        codeNames.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
