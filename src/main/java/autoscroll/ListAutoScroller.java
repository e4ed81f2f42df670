package autoscroll;

import acquiring.ui.handlers.DeferredRunnable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/** Scrolls a list by itself, e.g. while a drag holds near its edge, easing in on start and out on stop. */
public class ListAutoScroller {
    public final View target;
    public final ListView list;
    public final RampScroller scroller = new RampScroller();
    public boolean running;
    public boolean needsReset;
    /** Set until the touch that started the scroll has been cancelled. */
    public boolean needsCancel;

    public ListAutoScroller(ListView list) {
        target = list;
        this.list = list;
    }

    public void start(float velocity) {
        scroller.velocity = velocity;
        if (!running) {
            running = true;
            needsReset = true;
            needsCancel = true;
            target.postOnAnimation(new DeferredRunnable(4, this));
        }
    }

    public void stop() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        scroller.stopValue = scroller.valueAt(now);
        scroller.stopTime = now;
    }

    /** True while the list can move further the way it scrolls. */
    public boolean shouldAnimate() {
        return scroller.velocity != 0 && list.canScrollList(scroller.velocity > 0 ? 1 : -1);
    }
}
