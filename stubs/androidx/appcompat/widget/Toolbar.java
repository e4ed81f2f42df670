// Stand-in for appcompat's Toolbar: menu view, overflow popup, expanded action view with its collapse button.
package androidx.appcompat.widget;

import acquiring.ui.handlers.ClickHandler;
import acquiring.ui.handlers.DeferredRunnable;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import java.util.ArrayList;
import n.g_2;
import n.m_2;
import n.o_2;
import o.m1_2;

public class Toolbar extends FrameLayout {
    /** Handlers that may take a menu item before the click listener K. */
    public static final class ItemHandlers extends ArrayList<MenuItem.OnMenuItemClickListener> {
        public boolean a(MenuItem item) {
            for (MenuItem.OnMenuItemClickListener handler : this) {
                if (handler.onMenuItemClick(item)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The expanded action view's presenter; d is its item. */
    public static final class Expanded {
        public o_2 d;
    }

    public final ItemHandlers I = new ItemHandlers();
    public Object K;
    public Expanded O;
    public final m_2 menu = new m_2();
    public final g_2 overflow = new g_2(this);
    public ImageButton collapseButton;

    public Toolbar(Context context) {
        super(context);
        ActionMenuView menuView = new ActionMenuView(context, menu);
        menuView.C = new m1_2(this);
        addView(menuView);
    }

    /** Shows the overflow menu. */
    public void v() {
        if (!overflow.b()) {
            overflow.c(menu);
        }
    }

    /** Shows item's action view, with a button that collapses it. */
    public void a(o_2 item) {
        if (O == null) {
            O = new Expanded();
            collapseButton = new ImageButton(getContext());
            collapseButton.setOnClickListener(new ClickHandler(8, this));
            addView(collapseButton);
        }
        O.d = item;
        item.t = this;
        collapseButton.setVisibility(VISIBLE);
    }

    public void w() {
        O.d = null;
        collapseButton.setVisibility(GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("s", super.onSaveInstanceState());
        state.putBoolean("o", overflow.b());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle saved = (Bundle) state;
        super.onRestoreInstanceState(saved.getParcelable("s"));
        // The overflow opens again after the restore has finished.
        if (saved.getBoolean("o")) {
            post(new DeferredRunnable(16, this));
        }
    }
}
