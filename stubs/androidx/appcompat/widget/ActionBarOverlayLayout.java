// Stand-in for appcompat's action bar overlay: slides its action bar (first child) in and out.
package androidx.appcompat.widget;

import acquiring.ui.handlers.AnimationCallbackAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    /** The running bar animation, if any. */
    public ViewPropertyAnimator y;
    /** Set while the bar animates. */
    public boolean m;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }

    public void a(boolean show) {
        View bar = getChildAt(0);
        if (y != null) {
            y.cancel();
        }
        m = true;
        y = bar.animate().translationY(show ? 0 : -bar.getHeight()).setListener(new AnimationCallbackAdapter(4, this));
    }
}
