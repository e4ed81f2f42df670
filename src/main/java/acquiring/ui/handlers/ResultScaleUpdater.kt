package acquiring.ui.handlers

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * Scales a FeedbackView square from baseSize. With baseSize 168 px, a value of 0.5 gives 84×84.
 */
internal class ResultScaleUpdater(
    private val animator: ValueAnimator,
    private val view: FeedbackView,
    private val progress: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animator.animatedValue as Float
        progress.element = value

        view.currentWidth = (view.baseSize * progress.element).toInt()
        view.currentHeight = (view.baseSize * progress.element).toInt()

        // Bounds must follow the new size before the spinner is resized and the view redrawn.
        view.updateBounds()

        view.iconScale = progress.element
        view.updateSpinner(view.iconScale)

        view.invalidate()
    }
}
