package app.ui.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

/**
 * mode pairs a start step with an end step. Temporary values set in onAnimationStart (alpha 0,
 * state, numberText) are restored in onAnimationEnd for the same mode.
 */
public final class EditCardAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final EditCard card;

    public EditCardAnimListener(EditCard card, int mode) {
        this.mode = mode;
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                card.markPaint.setAlpha(255);
                card.state = 2;
                card.setFlagAndInvalidate(32);
                break;

            case 1:
                card.markPaint.setAlpha(0);
                card.state = 2;
                card.removeFlagAndInvalidate(32);
                break;

            case 2:
                EditCard.setHintAlpha(card, 0);
                EditCard.setDateAlpha(card, 0);
                EditCard.setCvcAlpha(card, 0);
                // numberText takes spacedNumber for the length of the animation and is set to
                // lastFour when it ends.
                card.numberText = card.spacedNumber;
                card.setActiveField(EditCardField.EXPIRE_DATE);
                EditCard.moveCursor(card, card.getCardDate().length());
                card.state = 1;
                break;

            default:
                card.numberPaint.setAlpha(0);
                card.state = 1;
                // Focus and selection move to the number field only when flag 128 is clear.
                if (!card.hasFlag(128)) {
                    card.setActiveField(EditCardField.CARD_NUMBER);
                    EditCard.moveCursor(card, card.getCardNumber().length());
                }
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // startBlink() runs only while the view has focus.
                if (card.hasFocus()) {
                    card.startBlink();
                }
                card.state = 0;
                // Alpha returns to 255 in both modes 0 and 1, which undoes the 0 that mode 1 sets
                // at start.
                card.markPaint.setAlpha(255);
                card.invalidate();

                if (card.hasFlag(32)) {
                    card.stopBlink();
                    card.collapseNumber();
                }
                break;

            case 1:
                if (card.hasFocus()) {
                    card.startBlink();
                }
                card.state = 0;
                card.markPaint.setAlpha(255);
                card.invalidate();

                if (!card.hasFlag(32)) {
                    card.layoutNumber();
                }
                break;

            case 2:
                EditCard.setHintAlpha(card, 255);
                EditCard.setDateAlpha(card, 255);
                EditCard.setCvcAlpha(card, 255);
                card.numberText = card.lastFour;
                if (card.hasFocus()) {
                    card.startBlink();
                }
                card.dateX = card.dateStart();
                card.numberPaint.setColor(card.getTextColor());
                // state ends at 3 here, unlike the 0 it ends at in the other modes.
                card.state = 3;
                card.onRowShown(EditCardField.EXPIRE_DATE);
                card.invalidate();
                break;

            default:
                if (card.hasFocus()) {
                    card.startBlink();
                }
                // setColor also replaces the alpha, which undoes numberPaint.setAlpha(0) from
                // onAnimationStart.
                card.numberPaint.setColor(card.getTextColor());
                card.state = 0;
                card.onRowShown(EditCardField.CARD_NUMBER);
                card.hintPaint.setColor(card.getTextColorHint());
                card.datePaint.setColor(card.getTextColor());
                card.cvcPaint.setColor(card.getTextColor());
                card.invalidate();
                break;
        }
    }

}
