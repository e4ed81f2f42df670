// Stand-in for appcompat's ActionMenuView: C is its item-click listener, x the menu callback it forwards to.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;
import app.compat.AdapterHolder;
import n.m_2;

public class ActionMenuView extends LinearLayout {
    public Object C;
    public n.k x;

    public ActionMenuView(Context context, m_2 menu) {
        super(context);
        menu.b = new AdapterHolder(0, this);
    }
}
