/*
 * Draws a rounded feedback card that morphs to fit an icon and optional text, shows a spinner in
 * status 1 and fades out on dismiss. show trims and lays out the text, then a decelerating
 * animator grows the bounds, text and icon each frame and hands its end to
 * DelayedAnimationListener. dismiss fades the view's alpha through AnimationUpdater, and on the
 * fade's end AnimationCallbackAdapter kind 0 sets status 0 and calls onUp. onLayout caches the
 * view centre, which updateBounds, updateIcon and updateSpinner all measure against, so positions
 * are only right after layout.
 */
package acquiring.ui.handlers

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import compat.ContextColors
import compat.DrawableResolver
import kotlin.math.roundToInt

internal class FeedbackView(context: Context) : View(context, null, 0) {

    private val fadeDuration = 200L
    @JvmField val holdDuration = 4000L
    @JvmField val ringDuration = 2000L
    /**
     * Caps the card width; the text itself may use this width minus both horizontal paddings.
     */
    private val maxWidth = dpToPx(290)
    /**
     * Longer text is cut at this many characters, with no ellipsis.
     */
    private val maxTextLength = 70

    private val textSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics
    )

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextColors.getColor(context, R.color.sdkColorTextFeedback)
        textSize = this@FeedbackView.textSize
        alpha = 0
    }

    private val horizontalPadding = dpToPx(24)
    private val textPadding = dpToPx(16)
    private val iconMaxSize = resources.getDimensionPixelOffset(R.dimen.feedbackIconHeight)
    private val verticalPadding = dpToPx(32)

    private val iconMinSize = resources.getDimensionPixelSize(R.dimen.feedbackIconSmall)
    val baseSize = dpToPx(56)
    private val cornerRadius = dpToPx(4)
    private val minWidth = dpToPx(138)

    private val bounds = RectF()
    var entryAnimator: ValueAnimator? = null
    var statusAnimator: ValueAnimator? = null
    var exitAnimator: ValueAnimator? = null

    private var attached = false
    private val shadowRadius = dpToPx(20)
    private val shadowOffset = dpToPx(5)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextColors.getColor(context, R.color.sdkColorBackgroundFeedback)
        setShadowLayer(
            shadowRadius.toFloat(),
            0f,
            shadowOffset.toFloat(),
            0x19000000
        )
    }

    /**
     * Selects what onDraw paints: 1 draws the spinner, 2 and 3 draw the text and icon, and any
     * other value draws only the background. show sets 2, dismiss sets 3 and the fade end sets 0.
     */
    var status = 0
        internal set
    var currentWidth = 0
    var currentHeight = 0
    var halfWidth = 0
    var halfHeight = 0
    /**
     * The card's top edge, rewritten by updateBounds; updateIcon uses it to place the icon below
     * the top padding.
     */
    var successAreaTop = 0
    private var textWidth = 0
    private var textLayout: StaticLayout? = null
    private var icon: Drawable? = DrawableResolver.getDrawable(context, R.drawable.feedback_icon)

    var iconScale = 1f
    /**
     * The last progress from show, kept so that onLayout can re-place the icon at the same stage.
     */
    private var animScale = 1f

    private val spinner: SpinnerDrawable
    /**
     * Removed at the start of show and of dismiss, so a pending run cannot act on a newer card.
     */
    @JvmField val dismissRunnable = DeferredRunnable(1, this)
    val listeners = ArrayList<TouchListener>()

    init {
        spinner = SpinnerDrawable(context)
        spinner.callback = this
        // A software layer lets backgroundPaint's shadow layer render under the rounded rect.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setBackground(ShapeDrawable().apply {
            paint.color = Color.TRANSPARENT
        })
    }

    /**
     * Truncates instead of rounding: 5 dp at density 1.75 is 8.75, which becomes 8 px.
     */
    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            resources.displayMetrics).toInt()

    fun dismiss() {
        // Status 3 keeps the text and icon drawn while the card fades; dropping the pending
        // runnable keeps it from starting a second exit.
        status = 3
        removeCallbacks(dismissRunnable)

        exitAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = fadeDuration
            addUpdateListener(AnimationUpdater(this, this@FeedbackView, 1))
            addListener(AnimationCallbackAdapter(0, this@FeedbackView))
            start()
        }
    }

    fun show(text: String?, feedbackIcon: Drawable?) {
        // A repeated show drops the earlier card's animation and pending dismiss.
        statusAnimator?.cancel()
        removeCallbacks(dismissRunnable)
        icon = feedbackIcon
        status = 2

        // Null or blank text becomes null; a 100-character message keeps its first 70 characters.
        val safeText = text?.takeIf { !it.isBlank() }
            ?.let { if (it.length > maxTextLength) it.substring(0, maxTextLength) else it }

        // Without text the width is 0, so the card fits the icon alone
        textWidth = safeText?.let {
            textPaint.measureText(it).toInt().coerceAtMost(maxWidth - horizontalPadding * 2)
        } ?: 0

        // With no text there is no layout, so updateIcon keeps the icon on the view centre.
        textLayout = safeText?.takeIf { !it.isBlank() }?.let { s ->
            StaticLayout.Builder
                .obtain(s, 0, s.length, textPaint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .build()
        }

        textLayout?.let { layout ->
            var maxLineWidth = 0
            for (line in 0 until layout.lineCount) {
                maxLineWidth = maxOf(maxLineWidth, layout.getLineWidth(line).roundToInt())
            }
            textWidth = minOf(textWidth, maxLineWidth)
        }

        // An icon-only card is the icon plus padding on both sides. With text, 50 dp of text gives
        // 98 dp, which is raised to the 138 dp minimum.
        val targetWidth = if (textWidth == 0) iconMaxSize + verticalPadding * 2
            else maxOf(textWidth + horizontalPadding * 2, minWidth)
        // Starting from the current bounds lets a repeated show morph from the previous card; the
        // first time, the bounds are empty and the card grows from zero.
        val startWidth = bounds.width().toInt()
        val targetHeight = verticalPadding * 2 + iconMaxSize +
                (textLayout?.let { it.height + textPadding } ?: 0)
        val startHeight = bounds.height().toInt()

        // Listeners receive onDown as the card appears; their onUp comes from the end of the
        // dismiss fade.
        for (handler in listeners) handler.onDown()

        statusAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator(2.5f)
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val progress = animation.animatedValue as Float
                    currentWidth = startWidth + ((targetWidth - startWidth) * progress).toInt()
                    currentHeight = startHeight + ((targetHeight - startHeight) * progress).toInt()
                    // Text alpha is raised only over the last 30%: about 132 at 0.7 and 255 at
                    // 1.0.
                    if (progress > 0.7) {
                        textPaint.alpha = ((progress * 1.6 - 0.6) * 255).toInt()
                    }
                    // The text size scales with progress, while the line breaks stay as the layout
                    // was built.
                    textPaint.textSize = textSize * progress
                    this@FeedbackView.animScale = progress
                    updateBounds()
                    updateIcon(progress)
                    invalidate()
                }
            })
            addListener(DelayedAnimationListener(this@FeedbackView, safeText))
            start()
        }
    }

    fun updateBounds() {
        val left: Int
        val right: Int
        // A card narrower than the view is centred on halfWidth; otherwise it spans the whole view
        // width. The height follows the same rule.
        if (width > currentWidth) {
            left = halfWidth - currentWidth / 2
            right = left + currentWidth
        } else {
            left = 0
            right = width
        }

        val top: Int
        val bottom: Int
        if (height > currentHeight) {
            successAreaTop = halfHeight - currentHeight / 2
            top = successAreaTop
            bottom = top + currentHeight
        } else {
            successAreaTop = 0
            top = successAreaTop
            bottom = height
        }

        bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    private fun updateIcon(progress: Float) {
        // Half of the icon edge, interpolated from the small size to the full size. With 24 and 48
        // px at progress 0.5, the edge is 36 and the half is 18.
        val size = ((iconMinSize + (iconMaxSize - iconMinSize) * progress).toInt()) / 2
        // With text, the icon centre slides from the view centre up to the top padding plus half
        // its size.
        val centerY = if (textLayout == null) halfHeight
            else (halfHeight + progress *
                ((successAreaTop + verticalPadding + size) - halfHeight)).toInt()
        icon?.setBounds(halfWidth - size, centerY - size, halfWidth + size, centerY + size)
        // Icon alpha rises from 76 at progress 0 to 255 at progress 1.
        icon?.alpha = ((0.3 + progress * 0.7) * 255).toInt()
    }

    private fun updateSpinnerVisibility() {
        // The spinner runs only in status 1 while attached and visible; setVisible starts or
        // cancels its animator.
        spinner.setVisible(status == 1 && attached && windowVisibility == View.VISIBLE && isShown, false)
    }

    fun updateSpinner(scale: Float) {
        val size = (iconMinSize * scale).toInt() / 2
        spinner.setBounds(halfWidth - size, halfHeight - size,
            halfWidth + size, halfHeight + size)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        updateSpinnerVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        updateSpinnerVisibility()
    }

    /**
     * Pushes the view's alpha into every paint and the icon, so the dismiss fade reaches what
     * onDraw paints and overrides the text alpha set in show.
     */
    public override fun onSetAlpha(alpha: Int): Boolean {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
        icon?.alpha = alpha
        return super.onSetAlpha(alpha)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch is passed on with the current status and then consumed, so views underneath
        // never receive it.
        listeners.forEach { it.onTouch(status, event) }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // These halves stay 0 until the first layout, which is why the positioning methods are
        // rerun here.
        halfWidth = width / 2
        halfHeight = height / 2
        updateBounds()
        updateSpinner(iconScale)
        updateIcon(animScale)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        updateSpinnerVisibility()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(bounds,
            cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint)

        when (status) {
            1 -> spinner.draw(canvas)
            2, 3 -> {
                textLayout?.let { layout ->
                    canvas.save()
                    // The text is centred on the whole view width, not on the card, and starts
                    // below the icon area.
                    val dx = (width - layout.width) / 2
                    val dy = bounds.top + verticalPadding + iconMaxSize + textPadding
                    canvas.translate(dx.toFloat(), dy)
                    layout.draw(canvas)
                    canvas.restore()
                }
                icon?.draw(canvas)
            }
        }
    }

    /**
     * Accepting the spinner and the icon lets their invalidateSelf calls redraw this view through
     * the callback.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        who === spinner || who === icon || super.verifyDrawable(who)
}
