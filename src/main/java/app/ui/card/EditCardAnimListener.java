package app.ui.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

/**
 * mode pairs a start step with an end step. Temporary values set in onAnimationStart (alpha 0, w,
 * R) are restored in onAnimationEnd for the same mode.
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
                EditCard editCard = card;
                editCard.O.setAlpha(255);
                editCard.w = 2;
                editCard.y(32);
                break;

            case 1:
                EditCard editCardB = card;
                editCardB.O.setAlpha(0);
                editCardB.w = 2;
                editCardB.f(32);
                break;

            case 2:
                EditCard editCardC = card;
                EditCard.e(editCardC, 0);
                EditCard.d(editCardC, 0);
                EditCard.c(editCardC, 0);
                // R takes S for the length of the animation and is set to f0 when it ends.
                editCardC.R = editCardC.S;
                editCardC.D(EditCardField.EXPIRE_DATE);
                EditCard.b(editCardC, editCardC.getCardDate().length());
                editCardC.w = 1;
                break;

            default:
                EditCard editCard4 = card;
                editCard4.H.setAlpha(0);
                editCard4.w = 1;
                // Focus and selection move to the number field only when k(128) is false.
                if (!editCard4.k(128)) {
                    editCard4.D(EditCardField.CARD_NUMBER);
                    EditCard.b(editCard4, editCard4.getCardNumber().length());
                }
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                EditCard editCard = card;
                // B() runs only while the view has focus.
                if (editCard.hasFocus()) {
                    editCard.B();
                }
                editCard.w = 0;
                // Alpha returns to 255 in both modes 0 and 1, which undoes the 0 that mode 1 sets
                // at start.
                editCard.O.setAlpha(255);
                editCard.invalidate();

                if (editCard.k(32)) {
                    editCard.l();
                    editCard.z();
                }
                break;

            case 1:
                EditCard editCardB = card;
                if (editCardB.hasFocus()) {
                    editCardB.B();
                }
                editCardB.w = 0;
                editCardB.O.setAlpha(255);
                editCardB.invalidate();

                if (!editCardB.k(32)) {
                    editCardB.v();
                }
                break;

            case 2:
                EditCard editCardC = card;
                EditCard.e(editCardC, 255);
                EditCard.d(editCardC, 255);
                EditCard.c(editCardC, 255);
                editCardC.R = editCardC.f0;
                if (editCardC.hasFocus()) {
                    editCardC.B();
                }
                editCardC.T = editCardC.h();
                editCardC.H.setColor(editCardC.getTextColor());
                // w ends at 3 here, unlike the 0 it ends at in the other modes.
                editCardC.w = 3;
                editCardC.H(EditCardField.EXPIRE_DATE);
                editCardC.invalidate();
                break;

            default:
                EditCard editCard2 = card;
                if (editCard2.hasFocus()) {
                    editCard2.B();
                }
                // setColor also replaces the alpha, which undoes H.setAlpha(0) from
                // onAnimationStart.
                editCard2.H.setColor(editCard2.getTextColor());
                editCard2.w = 0;
                editCard2.H(EditCardField.CARD_NUMBER);
                editCard2.K.setColor(editCard2.getTextColorHint());
                editCard2.L.setColor(editCard2.getTextColor());
                editCard2.M.setColor(editCard2.getTextColor());
                editCard2.invalidate();
                break;
        }
    }

}
