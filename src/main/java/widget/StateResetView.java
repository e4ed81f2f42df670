package widget;

import acquiring.ui.handlers.DeferredRunnable;
import android.content.Context;
import android.view.View;

/** A view that keeps its pressed look for a moment after release, so a quick tap is still seen. */
public class StateResetView extends View {
    /** The posted reset, while one is pending. */
    public Runnable pendingUpdate;

    public StateResetView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (isPressed() && !pressed && pendingUpdate == null) {
            pendingUpdate = new DeferredRunnable(15, this);
            postDelayed(pendingUpdate, 100);
        }
        super.setPressed(pressed);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || pendingUpdate != null ? 0.6F : 1F);
    }
}
