/*
 * Checks, under Robolectric, that a HostActivity hands a back press to its back dispatcher's
 * callbacks while started, and finishes itself once they are gone after stop.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import lifecycle.BackCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    public static class Screen extends HostActivity {}

    /**
     * Builds a BackCallback whose handler records name in log, so the test can see which callback
     * a back press reached; enabled goes straight to the constructor.
     */
    private static BackCallback callback(List<String> log, String name, boolean enabled) {
        return new BackCallback(enabled) {
            @Override
            public void handleOnBack() {
                log.add(name);
            }
        };
    }

    @Test
    public void backGoesToLastEnabledCallbackWhileStartedThenFinishes() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        List<String> log = new ArrayList<>();
        screen.getBackDispatcher().add(screen, callback(log, "first", true));
        // Added after "first" but disabled, so the press below has to pass over it and reach
        // "first".
        screen.getBackDispatcher().add(screen, callback(log, "disabled", false));

        screen.onBackPressed();
        assertEquals(List.of("first"), log);
        assertFalse(screen.isFinishing());

        // Once stopped the callbacks are out, so back falls through and finishes the screen.
        controller.pause().stop();
        screen.onBackPressed();
        // The log is the same as before the stop: no callback ran on the second press.
        assertEquals(List.of("first"), log);
        assertTrue(screen.isFinishing());
    }
}
