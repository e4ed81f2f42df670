/*
 * Grows the FeedbackView card as a square from zero up to baseSize (56 dp), following the
 * animator's value. The spinner scales with it, so at 0.5 the card is 28 dp square and the spinner
 * is half its small size.
 */
package acquiring.ui.handlers

import android.animation.ValueAnimator

internal class ResultScaleUpdater(
    private val animator: ValueAnimator,
    private val view: FeedbackView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animator.animatedValue as Float

        view.currentWidth = (view.baseSize * progress).toInt()
        view.currentHeight = (view.baseSize * progress).toInt()

        view.updateBounds()

        view.iconScale = progress
        view.updateSpinner(view.iconScale)

        view.invalidate()
    }
}
