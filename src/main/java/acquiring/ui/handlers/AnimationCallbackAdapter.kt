/*
 * Routes animator lifecycle events to one of several targets. An integer kind, fixed at
 * construction, chooses the behaviour, and the stored target is cast to the type that kind
 * expects. Kind 0 finishes a FeedbackView fade, 1 stops a ProgressBarView, and 2 forwards start,
 * end and cancel to an AnimatorCallback. Kind 3 reports completion once, and higher kinds clear
 * two fields on an ActionBarOverlayLayout.
 */
package acquiring.ui.handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import widget.ProgressBarView
import transition.CompletionCallback
import lifecycle.AnimatorCallback

/**
 * The target must match the kind: a mismatch throws ClassCastException in the branch that casts
 * it.
 */
internal class AnimationCallbackAdapter(
    private val kind: Int,
    private val target: Any
) : AnimatorListenerAdapter() {

    constructor(callback: AnimatorCallback, view: View) : this(2, callback)

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val view = target as FeedbackView
                for (handler in view.listeners) {
                    val ctx = view.context
                    // Each listener is notified only while its Activity is alive; with a
                    // non-Activity context, status stays as it is and onUp is not called.
                    if (ctx is Activity && !ctx.isFinishing && !ctx.isDestroyed) {
                        view.status = 0
                        handler.onUp()
                    }
                }
            }
            1 -> {
                val bar = target as ProgressBarView
                bar.animating = false
                bar.invalidate()
            }
            2 -> (target as AnimatorCallback).onEnd()
            3 -> {
                (target as CompletionCallback).onComplete()
                // Detaching after the first end keeps a reused animator from reporting completion
                // a second time.
                animation.removeListener(this)
            }
            else -> {
                val overlay = target as ActionBarOverlayLayout
                overlay.y = null
                overlay.m = false
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            2 -> (target as AnimatorCallback).onStart()
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            2 -> (target as AnimatorCallback).onCancel()
            // Cancel clears the overlay fields only for kind 4, while end does so for every kind
            // above 3.
            4 -> {
                val overlay = target as ActionBarOverlayLayout
                overlay.y = null
                overlay.m = false
            }
            else -> super.onAnimationCancel(animation)
        }
    }
}
