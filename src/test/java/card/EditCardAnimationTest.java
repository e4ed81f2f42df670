/*
 * Tests how an EditCard moves from number to expiry once a full number is typed, keeps a 19-digit
 * number set whole, and blinks its cursor on a 560 ms beat while focused.
 */
package card;

import static card.CardTestSupport.cards;
import static card.CardTestSupport.idle;
import static card.CardTestSupport.touch;
import static card.CardTestSupport.type;
import static org.junit.Assert.assertEquals;

import app.ui.card.EditCardField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

@RunWith(RobolectricTestRunner.class)
public class EditCardAnimationTest {

    @Test
    public void completeNumberMovesToExpiryAndCollapses() {
        EditCard card = cards(1)[0];
        type(card, "4242424242421234");
        assertEquals(2, card.state); // the number's mark (mode 0) runs first
        // A full second lets the move to the expiry finish before the field and state are read.
        idle(1000);
        assertEquals(EditCardField.EXPIRE_DATE, card.activeField);
        assertEquals(3, card.state);
        // Collapsed, the card keeps only the number's last four digits in numberText.
        assertEquals("1234", card.numberText);
        card.setCardNumber("6226091134590874121"); // set whole, as a scan does: all 19 digits stay
        assertEquals("6226091134590874121", card.getCardNumber());
    }

    @Test
    public void cursorBlinksEvery560msWhileFocused() {
        EditCard card = cards(1)[0];
        touch(card, 1, 0); // focuses it: the cursor shows; touch() idles 400 ms after
        int cursor = card.getCursorColor();
        // The cursor flips 560 ms after the touch: touch() already idled 400 ms, so 159 more makes
        // 559 and it still shows, one more reaches 560 and hides it (color 0), and 560 after that
        // shows it again.
        idle(159);
        assertEquals(cursor, card.cursorPaint.getColor());
        idle(1);
        assertEquals(0, card.cursorPaint.getColor());
        idle(560);
        assertEquals(cursor, card.cursorPaint.getColor());
    }
}
