package ru.tinkoff.acquiring.sdk.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import acquiring.ui.handlers.ContainerStateListener;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.EditText;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import keyboard.CardKeyboard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomContainerTest {

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(View root, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
    }

    @Test
    public void showsAboveCardKeyboardTakesKeysAndHidesOnOutsideClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        BottomContainer sheet = new BottomContainer(activity, null);
        EditText field = new EditText(activity);
        sheet.addView(field, new FrameLayout.LayoutParams(-1, -2));
        sheet.onFinishInflate(); // as the inflater does once the children are in
        CardKeyboard keyboard = new CardKeyboard(activity, null);
        keyboard.setId(2131296436);
        root.addView(sheet, new FrameLayout.LayoutParams(-1, 100));
        root.addView(keyboard, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        sheet.setContainerStateListener(new ContainerStateListener() {
            @Override public void onShow() { events.add("show"); }
            @Override public void onDismiss() { events.add("dismiss"); }
            @Override public void onHidden() { events.add("hidden"); }
        });

        sheet.show();
        settle();
        assertEquals(List.of("show"), events);
        assertEquals(root.getHeight() - 100, sheet.getY(), 0.5f);
        assertEquals(View.GONE, sheet.overlayView.getVisibility());

        keyboard.show();
        settle();
        assertEquals(root.getHeight() - 100 - keyboard.getHeight(), sheet.getY(), 0.5f);

        // Keys type into the focused field: 5, 5, delete.
        field.requestFocus();
        ViewGroup fourToSix = (ViewGroup) keyboard.getChildAt(1);
        ViewGroup lastRow = (ViewGroup) keyboard.getChildAt(3);
        fourToSix.getChildAt(1).performClick();
        fourToSix.getChildAt(1).performClick();
        lastRow.getChildAt(2).performClick();
        assertEquals("5", field.getText().toString());

        keyboard.hide();
        settle();
        assertEquals(root.getHeight() - 100, sheet.getY(), 0.5f);

        tap(root, root.getHeight() - 5); // on the sheet, below its field: it stays
        assertEquals(List.of("show"), events);
        tap(root, 10);
        assertEquals(List.of("show", "dismiss", "hidden"), events);
        assertEquals(root.getHeight(), sheet.getY(), 0.5f);
    }
}
