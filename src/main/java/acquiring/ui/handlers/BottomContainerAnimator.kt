/*
 * Reacts to the start and end of an animation on a BottomContainer, and the mode fixed at
 * construction picks the reaction. When the animation ends, mode 0 puts the container back at
 * defaultY, 1 reports completion, and 2 switches to state 1 and hides the overlay. Other modes
 * fall back to the adapter's empty callbacks.
 */
package acquiring.ui.handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer

/** Handles the set of animators used in BottomContainer, chosen by [mode]. */
class BottomContainerAnimator(
    val container: BottomContainer,
    val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                container.apply {
                    y = defaultY
                    onResetAnimationEnd()
                }
            }
            1 -> container.onAnimationCompleted()
            2 -> {
                container.apply {
                    setContainerState(1)
                    stateListener?.onShow()
                    overlayView?.visibility = View.GONE
                }
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            // Mode 3 acts at start rather than at end, so the overlay is visible while the
            // animation runs.
            3 -> {
                container.apply {
                    overlayView?.visibility = View.VISIBLE
                    setContainerState(2)
                    stateListener?.onDismiss()
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
