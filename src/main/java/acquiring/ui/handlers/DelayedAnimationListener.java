package acquiring.ui.handlers;

import android.animation.Animator;

public final class DelayedAnimationListener implements Animator.AnimatorListener {

  public final FeedbackView view;
  public final String tag;

  public DelayedAnimationListener(FeedbackView view, String tag) {
    this.view = view;
    this.tag = tag;
  }

  @Override
  public final void onAnimationStart(Animator animator) {}

  @Override
  public final void onAnimationEnd(Animator animator) {
    // When the animation ends, the view dismisses itself later. A non-blank tag waits
    // holdDuration, and a null or blank tag waits ringDuration.
    view.postDelayed(
        view.dismissRunnable,
        (tag != null && !tag.isBlank()) ? view.holdDuration : view.ringDuration);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {}

  @Override
  public final void onAnimationRepeat(Animator animator) {}
}
