/*
 * Draws a filled rectangle from the left edge whose width is the view width times a fraction.
 * setProgress stores the target and animates the drawn fraction from its current value toward it,
 * redrawing each frame. While animating is set, the animated value is drawn; otherwise the stored
 * target is, so a view 200 pixels wide at progress 0.5 fills 100 pixels.
 */
package widget;

import acquiring.ui.handlers.AnimationCallbackAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A horizontal progress bar that moves to each new progress (0 to 1) with an animation. */
public class ProgressBarView extends View {
    /** Set while the bar moves. */
    public boolean animating;
    private float progress;
    private float shown;
    private final Paint paint = new Paint();

    public ProgressBarView(Context context) {
        super(context);
    }

    public void setProgress(float value) {
        progress = value;
        ValueAnimator animator = ValueAnimator.ofFloat(shown, value);
        animator.addUpdateListener(a -> {
            shown = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimationCallbackAdapter(1, this));
        animating = true;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * (animating ? shown : progress), getHeight(), paint);
    }
}
