// Stand-in for recyclerview's RecyclerView: runs its item animator F's pending work after a layout.
package androidx.recyclerview.widget;

import acquiring.ui.handlers.DeferredRunnable;
import android.content.Context;
import android.view.ViewGroup;
import app.compat.RecyclerAnimator;

public class RecyclerView extends ViewGroup {
    public RecyclerAnimator F;
    private final Runnable animationRunner = new DeferredRunnable(6, this);

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (F != null && F.hasPending()) {
            removeCallbacks(animationRunner);
            postOnAnimation(animationRunner);
        }
    }
}
