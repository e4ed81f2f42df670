// Stand-in for appcompat's spinner: drop-down h, reopened after a state restore once laid out.
package o;

import acquiring.ui.handlers.LayoutHandler;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

/**
 * Saves whether drop-down h is showing; if it was, restoring adds a global layout listener.
 */
public class T_2 extends View {
    public final P h = new P(this);

    public T_2(Context context) {
        super(context);
    }

    public P getInternalPopup() {
        return h;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("s", super.onSaveInstanceState());
        state.putBoolean("o", h.b());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle saved = (Bundle) state;
        super.onRestoreInstanceState(saved.getParcelable("s"));
        if (saved.getBoolean("o")) {
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHandler(3, this));
        }
    }
}
