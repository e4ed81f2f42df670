package app.compat;

import acquiring.ui.handlers.DeferredRunnable;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/** Shows a list's scrollbar while the list scrolls and fades it out after a pause. */
public class ScrollbarFader {
    /** 0 hidden, 1 fading in, 2 shown, 3 fading out. */
    public int animationState;
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0F, 1F);
    private final View scrollbar;
    private final Runnable hide = new DeferredRunnable(5, this);

    public ScrollbarFader(View scrollbar) {
        this.scrollbar = scrollbar;
        scrollbar.setAlpha(0F);
        fadeAnimator.addUpdateListener(animator -> scrollbar.setAlpha((Float) animator.getAnimatedValue()));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = scrollbar.getAlpha() == 0F ? 0 : 2;
            }
        });
    }

    /** The list scrolled: shows the scrollbar; it fades 1.5 s after the last call. */
    public void show() {
        if (animationState == 0 || animationState == 3) {
            fadeAnimator.cancel();
            animationState = 1;
            fadeAnimator.setFloatValues(scrollbar.getAlpha(), 1F);
            fadeAnimator.setDuration(500);
            fadeAnimator.start();
        }
        scrollbar.removeCallbacks(hide);
        scrollbar.postDelayed(hide, 1500);
    }
}
