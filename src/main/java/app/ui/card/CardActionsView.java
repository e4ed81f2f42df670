/*
 * Builds a white horizontal strip of three text buttons, cut, copy and paste, with the platform's
 * ids and labels. One ClickHandler serves all three buttons, and listener is the dismiss listener
 * that the owner sets.
 */
package app.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import acquiring.ui.handlers.ClickHandler;

/** Cut, copy and paste buttons for a card field; ClickHandler 1 acts on the listener's card. */
public final class CardActionsView extends LinearLayout {
    public PopupWindow.OnDismissListener listener;

    public CardActionsView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Converts 12 dp to pixels: at density 2.0 each side gets 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int[] ids = {android.R.id.cut, android.R.id.copy, android.R.id.paste};
        int[] names = {android.R.string.cut, android.R.string.copy, android.R.string.paste};
        ClickHandler handler = new ClickHandler(1, this);
        for (int i = 0; i < ids.length; i++) {
            TextView button = new TextView(context);
            button.setId(ids[i]);
            button.setText(names[i]);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(handler);
            addView(button);
        }
    }
}
