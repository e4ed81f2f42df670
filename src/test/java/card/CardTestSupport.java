/*
 * Helpers that put EditCards on a started Activity and feed them key presses and touches, moving
 * Robolectric's main looper clock so posted animations and timers run as they would on a device.
 */
package card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import java.time.Duration;
import org.robolectric.Robolectric;
import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

/** Cards on a screen, typed on and touched as a user does. */
final class CardTestSupport {
    private CardTestSupport() {}

    /**
     * All cards share one vertical LinearLayout set as the content view; idle(0) runs the work
     * posted by attaching them without moving the clock.
     */
    static EditCard[] cards(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditCard[] cards = new EditCard[count];
        for (int i = 0; i < count; i++) {
            cards[i] = new EditCard(activity, null);
            layout.addView(cards[i]);
        }
        activity.setContentView(layout);
        idle(0);
        return cards;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void type(EditCard card, String digits) {
        for (char c : digits.toCharArray()) {
            // Digit keycodes are consecutive, so '7' gives KEYCODE_0 + 7, that is KEYCODE_7; each
            // char sends a key-down only.
            card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    /**
     * The up's event time is holdMillis after the down, at the same x and y = 10; the closing 400
     * ms idle lets work posted on release run before the caller checks.
     */
    static void touch(EditCard card, float x, long holdMillis) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        idle(holdMillis);
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, x, 10, 0));
        idle(400);
    }
}
