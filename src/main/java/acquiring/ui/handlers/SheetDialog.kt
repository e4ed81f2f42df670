/*
 * Hosts a FeedbackView in a borderless, transparent, undimmed dialog and routes cancellation
 * through the sheet. onDown makes the dialog cancelable, onUp really cancels it, and cancel itself
 * only asks the sheet to dismiss. The sheet's status gates the calls: progress starts only from 0,
 * a message shows only from 0 or 1, and touch events reach the dialog only at 2.
 */
package acquiring.ui.handlers

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import compat.ContextColors
import compat.DrawableResolver

class SheetDialog(context: Context) : Dialog(context, R.style.SheetDialogTheme), TouchListener {

    /**
     * This dialog is added to the sheet's listeners as soon as the sheet is created, before the
     * content view is set.
     */
    internal val sheet = FeedbackView(context).also { it.listeners.add(this) }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            /** No dimming behind the dialog */
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            /** Lets the window color the background behind the system bars */
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextColors.getColor(context, android.R.color.transparent)
            navigationBarColor = ContextColors.getColor(context, android.R.color.transparent)
        }
        // The dialog stays non-cancelable until onDown.
        setCancelable(false)
        setContentView(sheet)
    }

    override fun onDown() {
        setCancelable(true)
    }

    override fun onUp() {
        // super.cancel bypasses the override below, which would only dismiss the sheet.
        super.cancel()
    }

    override fun onTouch(state: Int, event: MotionEvent) {
        if (state == 2) {
            cancel()
        }
    }

    override fun cancel() {
        sheet.dismiss()
    }

    /** Starts the progress animation if the sheet is still in its initial state */
    fun showProgress() {
        if (sheet.status == 0) {
            sheet.status = 1
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.addUpdateListener(ResultScaleUpdater(animator, sheet))
            animator.start()
            // The animator is kept on the sheet so that onStop can cancel it.
            sheet.entryAnimator = animator
        }
    }

    fun showMessage(message: String?) {
        if (sheet.status == 0 || sheet.status == 1) {
            sheet.show(message, DrawableResolver.getDrawable(sheet.context, R.drawable.feedback_icon))
        }
    }

    public override fun onStop() {
        super.onStop()
        sheet.entryAnimator?.cancel()
        sheet.statusAnimator?.cancel()
        sheet.exitAnimator?.cancel()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = if (sheet.status != 2) false else super.onTouchEvent(event)
}
