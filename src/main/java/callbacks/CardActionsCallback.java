package callbacks;

import android.widget.PopupWindow;

import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard;

/** Ties the card actions popup to its card; the popup closed from outside ends the actions too. */
public final class CardActionsCallback implements PopupWindow.OnDismissListener {
    public final EditCard owner;

    public CardActionsCallback(EditCard owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.removeFlag(64);
        owner.refresh();
    }
}
