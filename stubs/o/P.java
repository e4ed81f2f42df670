// Stand-in for appcompat's list popup window; a drop-down hangs from view H and follows its layout while shown.
package o;

import acquiring.ui.handlers.LayoutHandler;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class P {
    public final Rect F = new Rect();
    public final View H;
    /** A modal window is left alone by its owner's layout pass. */
    public boolean z;
    public int x;
    public int width;
    private boolean showing;
    private final LayoutHandler layout = new LayoutHandler(4, this);
    private ViewTreeObserver observer;

    public P(View dropDownFrom) {
        H = dropDownFrom;
    }

    public boolean b() {
        return showing;
    }

    public void show() {
        if (!showing && H != null) {
            observer = H.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(layout);
        }
        showing = true;
    }

    public void k(int left, int width) {
        x = left;
        this.width = width;
        show();
    }

    /** Fits the window to the visible part F of its view. */
    public void r() {
        x = F.left;
        width = F.width();
    }

    public void dismiss() {
        showing = false;
        if (observer != null) {
            I_2.a(observer.isAlive() ? observer : H.getViewTreeObserver(), layout);
            observer = null;
        }
    }
}
