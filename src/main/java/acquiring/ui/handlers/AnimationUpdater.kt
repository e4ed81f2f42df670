/*
 * Turns each frame of a 0-to-1 ValueAnimator into spinner arc angles (mode 0) or a FeedbackView
 * fade-out (any other mode). The value is read from the animator captured at construction, not
 * from the callback argument.
 */
package acquiring.ui.handlers

import android.animation.ValueAnimator

internal class AnimationUpdater(
    private val animator: ValueAnimator,
    private val target: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val progress = animator.animatedValue as Float
                val spinner = target as SpinnerDrawable
                if (spinner.growEnabled) {
                    // The first half grows the arc's end and the second half pulls its start
                    // along: at 0.75, start is 0.5 and end is 1, so startAngle is 90 and the sweep
                    // is 180.
                    val start = if (progress > 0.5f) (progress - 0.5f) * 2f else 0f
                    val end = if (progress > 0.5f) 1f else progress * 2f
                    spinner.startAngle = start * 360f - 90f
                    spinner.invalidateSelf()
                    spinner.sweepAngle = (end - start) * 360f
                    spinner.invalidateSelf()
                }
                if (spinner.rotateEnabled) {
                    spinner.offsetAngle = progress * 360f - 180f
                    spinner.invalidateSelf()
                }
            }
            else -> {
                val fade = animator.animatedValue as Float
                val view = target as FeedbackView
                // A fade value of 0 leaves the view opaque and 1 makes it fully transparent.
                view.alpha = 1f - fade
            }
        }
    }
}
