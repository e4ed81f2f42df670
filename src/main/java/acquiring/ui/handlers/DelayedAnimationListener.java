package acquiring.ui.handlers;

import android.animation.Animator;

public final class DelayedAnimationListener implements Animator.AnimatorListener {

  public final FeedbackView view;
  public final String text;

  public DelayedAnimationListener(FeedbackView view, String text) {
    this.view = view;
    this.text = text;
  }

  @Override
  public final void onAnimationStart(Animator animator) {}

  @Override
  public final void onAnimationEnd(Animator animator) {
    // When the animation ends, the view dismisses itself later. A non-blank text waits
    // holdDuration, and a null or blank text waits ringDuration.
    view.postDelayed(
        view.dismissRunnable,
        (text != null && !text.isBlank()) ? view.holdDuration : view.ringDuration);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {}

  @Override
  public final void onAnimationRepeat(Animator animator) {}
}
