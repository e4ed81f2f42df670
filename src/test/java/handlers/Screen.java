/*
 * Gives each handler test a freshly started plain Activity whose content is an empty FrameLayout
 * root, rebuilt before every test.
 */
package handlers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A started activity whose content is root, for the handler tests. */
abstract class Screen {
    Activity activity;
    FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Advances the main looper's clock by ms and runs each posted task that falls due, so tests
     * can step through delays.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
