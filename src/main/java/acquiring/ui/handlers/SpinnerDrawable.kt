/*
 * Draws an indeterminate arc spinner whose angles are advanced by AnimationUpdater mode 0. The
 * first draw lazily creates an endless, linear, 2-second animator from 0 to 1. Each frame writes
 * startAngle, sweepAngle and offsetAngle and invalidates, which redraws the spinner through its
 * host's callback. setVisible starts or cancels that animator, and a bounds change picks the
 * stroke width and insets the arc.
 */
package acquiring.ui.handlers

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import compat.ContextColors

internal class SpinnerDrawable(context: Context) : Drawable() {

    /**
     * -90 starts the arc at twelve o'clock, since drawArc measures 0 at three o'clock and goes
     * clockwise.
     */
    var startAngle = -90f
    var sweepAngle = 0f
    var offsetAngle = 0f
    private var animator: ValueAnimator? = null

    private val arcBounds = RectF()
    private val thinStrokeWidth: Float
    private val thickStrokeWidth: Float
    /**
     * Bounds at least 40 dp wide get the 4 dp stroke; smaller bounds get the 2 dp one.
     */
    private val sizeThreshold: Float

    private val paint: Paint

    val growEnabled = true
    val rotateEnabled = true

    init {
        val color = ContextColors.getColor(context, R.color.sdkColorPrimary)
        val res = context.resources

        thinStrokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, res.displayMetrics
        )
        thickStrokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, res.displayMetrics
        )
        sizeThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 40f, res.displayMetrics
        )

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            this.color = color
        }
    }

    override fun draw(canvas: Canvas) {
        // Created only on the first draw; later draws reuse the stored animator.
        animator ?: ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIM_DURATION
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimationUpdater(this, this@SpinnerDrawable, 0))
            start()
        }.also { animator = it }

        // offsetAngle turns the whole arc: at progress 0.5 it is 0, and at progress 1 it is 180.
        canvas.drawArc(arcBounds, startAngle + offsetAngle, sweepAngle, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val width = bounds.right - bounds.left
        val strokeWidth = if (width >= sizeThreshold) thickStrokeWidth else thinStrokeWidth
        paint.strokeWidth = strokeWidth
        // The arc is inset by a full stroke width on each side so the round caps stay inside the
        // bounds. With a 6 px stroke, bounds 0–60 give an arc rect of 6–54.
        arcBounds.set(bounds.left + strokeWidth, bounds.top + strokeWidth,
            bounds.width() + bounds.left - strokeWidth,
            bounds.height() + bounds.top - strokeWidth)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // Before the first draw there is no animator, so becoming visible starts nothing; draw
        // creates and starts it.
        if (visible) animator?.start() else animator?.cancel()
        return super.setVisible(visible, restart)
    }

    companion object {
        private const val ANIM_DURATION = 2000L
    }
}
