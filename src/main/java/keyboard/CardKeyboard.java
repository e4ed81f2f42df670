/*
 * Builds a four-row numeric keypad of plain buttons and turns each tap into a key down and a key
 * up sent to whatever view has focus in the window. show slides the keypad up from one height
 * below with a 200 ms animation. hide cancels that animation and makes the keypad gone at once;
 * showing and opening track the two phases.
 */
package keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The card-entry keypad (digits and delete), sliding up from the bottom; keys go to the window's focused view. */
public class CardKeyboard extends LinearLayout {

    private boolean showing;
    private boolean opening;

    public CardKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // The -1 leaves an invisible button that keeps 0 under the middle column.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, KeyEvent.KEYCODE_DEL}};
        for (int[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            for (int key : keys) {
                Button button = new Button(context);
                // Unfocusable, so a tap does not take focus from the field that should receive the
                // keys.
                button.setFocusable(false);
                if (key == KeyEvent.KEYCODE_DEL) {
                    button.setText("\u232B");
                    button.setOnClickListener(v -> send(KeyEvent.KEYCODE_DEL));
                } else if (key >= 0) {
                    button.setText(String.valueOf(key));
                    button.setOnClickListener(v -> send(KeyEvent.KEYCODE_0 + key));
                } else {
                    button.setVisibility(INVISIBLE);
                }
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isOpening() {
        return opening;
    }

    public void show() {
        // Both flags block a second slide, either while one runs or after it has ended; only hide
        // resets them.
        if (showing || opening) return;
        opening = true;
        setVisibility(VISIBLE);
        setTranslationY(getHeight());
        // showing turns true only when the slide finishes; hide cancels the slide, and a cancelled
        // animation skips its end action.
        animate().translationY(0).setDuration(200).withEndAction(() -> {
            opening = false;
            showing = true;
        });
    }

    public void hide() {
        animate().cancel();
        opening = false;
        showing = false;
        setVisibility(GONE);
    }

    private void send(int keyCode) {
        View focused = getRootView().findFocus();
        if (focused != null) {
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
