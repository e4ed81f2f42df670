/*
 * Runs a deferred action on an EditCard, picked by kind: kind 0 blinks the cursor, kind 1 marks
 * the card pressed, and any other kind opens its actions.
 */
package app.ui.card;

import android.graphics.Paint;

import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

public final class EditCardTask implements Runnable {
    public final int kind;
    public final EditCard card;

    public EditCardTask(EditCard card, int kind) {
        this.kind = kind;
        this.card = card;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Cursor blink: toggle between transparent and the cursor color
                Paint paint = card.cursorPaint;
                // Swaps cursorPaint between transparent (0) and the cursor color; any other
                // current color also becomes the cursor color.
                if (paint.getColor() == card.getCursorColor())
                    paint.setColor(0);
                else
                    paint.setColor(card.getCursorColor());
                card.invalidate();
                // Reposts itself every 560 ms, so the blink repeats for as long as the posted
                // callback stays queued on the view.
                card.postDelayed(this, 560L);
                break;

            case 1:

                card.pressed = true;
                card.invalidate();
                break;

            case 2:
                EditCard.openActions(card);
                break;

            default:
                EditCard.openActions(card);
        }
    }
}
