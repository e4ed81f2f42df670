// Stand-in for appcompat's single menu popup: window j anchored to o.
package n;

import acquiring.ui.handlers.LayoutHandler;
import android.view.View;
import android.view.ViewTreeObserver;
import o.I_2;
import o.P;

public class E_2 {
    public final P j = new P(null);
    public final View o;
    private final LayoutHandler layout = new LayoutHandler(2, this);
    private ViewTreeObserver observer;

    public E_2(View anchor) {
        o = anchor;
    }

    public boolean b() {
        return j.b();
    }

    public void show() {
        if (!b()) {
            observer = o.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(layout);
        }
        j.show();
    }

    public void dismiss() {
        j.dismiss();
        if (observer != null) {
            I_2.a(observer.isAlive() ? observer : o.getViewTreeObserver(), layout);
            observer = null;
        }
    }
}
