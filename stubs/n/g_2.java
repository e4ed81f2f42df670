// Stand-in for appcompat's cascading menu popup: a window per open menu (j, root first) on anchor q.
package n;

import acquiring.ui.handlers.LayoutHandler;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import app.compat.AdapterHolder;
import java.util.ArrayList;
import o.I_2;
import o.K0_2;
import o.P;

public class g_2 {
    public final Handler h = new Handler(Looper.getMainLooper());
    public final ArrayList j = new ArrayList();
    /** Every window's hover listener. */
    public final K0_2 i = new AdapterHolder(0, this);
    public final View q;
    private final LayoutHandler layout = new LayoutHandler(1, this);
    private ViewTreeObserver observer;

    public g_2(View anchor) {
        q = anchor;
    }

    public boolean b() {
        return !j.isEmpty();
    }

    /** Opens a window for menu after the ones shown. */
    public void c(m_2 menu) {
        if (j.isEmpty()) {
            observer = q.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(layout);
        }
        f_2 info = new f_2(new P(null), menu);
        j.add(info);
        menu.closed = false;
        info.a.show();
    }

    /** Closes the windows from index on, deepest first. */
    public void a(int index) {
        while (j.size() > index) {
            f_2 info = (f_2) j.remove(j.size() - 1);
            info.a.dismiss();
            info.b.c(false);
        }
        if (j.isEmpty() && observer != null) {
            // An observer from before the anchor was attached has been merged into its window's.
            I_2.a(observer.isAlive() ? observer : q.getViewTreeObserver(), layout);
            observer = null;
        }
    }

    public void dismiss() {
        a(0);
    }
}
