// Stand-in for viewpager's ViewPager: child pages, current page b, scroll state a (0 idle, 2 settling).
package androidx.viewpager.widget;

import acquiring.ui.handlers.DeferredRunnable;
import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public int a;
    public int b;

    public ViewPager(Context context) {
        super(context);
    }

    public void setScrollState(int state) {
        a = state;
    }

    /** Settles on page; the idle pass follows on the next frame. */
    public void setCurrentItem(int page) {
        b = page;
        setScrollState(2);
        postOnAnimation(new DeferredRunnable(14, this));
    }

    /** Keeps the current page and its neighbours, hides the rest. */
    public void p() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(Math.abs(i - b) <= 1 ? VISIBLE : GONE);
        }
    }
}
