/*
 * Runs the app as a standalone JUnit test rather than an assertion suite. It builds BBVActivity
 * and advances the main looper 20 seconds in 500 ms steps, with short real sleeps so background
 * threads can post. It then prints the startup flags and every visible, non-empty text view before
 * rendering the window into a PNG. The native graphics mode is what lets decor.draw produce real
 * pixels.
 */
package bbv.avdev.bbvpn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as Android would, lets its main looper run,
 * prints what the screen shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        BBVActivity activity = Robolectric.buildActivity(BBVActivity.class).setup().get();
        // 40 rounds of 500 ms give 20 s of looper time for about 0.8 s of real sleep.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Billing checked: " + state.AppState.billingReady + ", subscribed: " + BBVActivity.isSubscribed()
                + ", ad SDK started: " + activity.adsInitialized + ", loading overlay shown: " + activity.loadingLayout.isShown());
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // A width of 0 means the window was never laid out, and createBitmap rejects zero sizes,
        // so the view is measured and laid out at 720 by 1280 first.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(View view) {
        // A hidden view is skipped together with its children, since isShown is false for them as
        // well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Disabled text views are marked in the output.
            System.out.println(text.getClass().getSimpleName() + (text.isEnabled() ? "" : " (disabled)") + ": " + text.getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
