/*
 * Drives an EditCard's pop-up menu by holding a touch, then checks copy and paste between two
 * cards and cut on the expiry field.
 */
package card;

import static card.CardTestSupport.cards;
import static card.CardTestSupport.idle;
import static card.CardTestSupport.touch;
import static card.CardTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import app.ui.card.EditCardField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

@RunWith(RobolectricTestRunner.class)
public class EditCardClipboardTest {
    private static final String NUMBER = "4242424242424242";

    /**
     * Holding for 1000 ms opens menuPopup; the item with the given android.R.id is then clicked
     * inside the popup's content view.
     */
    private static void action(EditCard card, float x, int id) {
        touch(card, x, 1000);
        ((View) card.menuPopup.getContentView()).findViewById(id).performClick();
    }

    @Test
    public void copiedNumberPastesIntoAnotherCardWhichMovesOn() {
        EditCard[] cards = cards(2);
        type(cards[0], NUMBER);
        idle(1000);
        touch(cards[0], 1, 0); // the collapsed number: back to it
        assertEquals(EditCardField.CARD_NUMBER, cards[0].activeField);

        action(cards[0], 1, android.R.id.copy);
        // Pasting the 16 digits fills the second card's number and, a second later, moves it on to
        // the expiry, while the source card still has its number after the copy.
        action(cards[1], 1, android.R.id.paste);
        assertEquals(NUMBER, cards[1].getCardNumber());
        idle(1000);
        assertEquals(EditCardField.EXPIRE_DATE, cards[1].activeField);
        assertEquals(NUMBER, cards[0].getCardNumber());
    }

    @Test
    public void cutExpiryCopiesItFormattedAndClearsIt() {
        EditCard card = cards(1)[0];
        type(card, NUMBER + "1225"); // the expiry's digits end the number's mark at once
        idle(1000);
        assertEquals(EditCardField.SECURE_CODE, card.activeField);
        touch(card, card.dateX + 1, 0); // the expiry
        action(card, card.dateX + 1, android.R.id.cut);

        // Typed as the four digits 1225, the expiry reaches the clipboard with its slash; the cut
        // then empties the date and closes the menu.
        assertEquals("12/25", card.getClipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", card.getCardDate());
        assertFalse(card.menuPopup.isShowing());
    }
}
