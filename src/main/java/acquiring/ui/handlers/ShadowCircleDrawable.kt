/*
 * Draws a rounded-rectangle fill inset within its bounds, optionally under a soft shadow. With a
 * shadow, each draw renders the shadow into a new bitmap by drawing a rect outside the bitmap and
 * letting only its offset shadow land inside. That bitmap is then drawn behind the fill. With
 * noShadow the radius is 0 and the bitmap pass is skipped. Alpha and colour filter apply to both
 * paints.
 */
package acquiring.ui.handlers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.support.v4.media.session.a_2
import androidx.annotation.ColorRes
import compat.ContextColors

class ShadowCircleDrawable(
    @ColorRes fillRes: Int,
    private val context: Context,
    noShadow: Boolean
) : Drawable() {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = Color.WHITE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = ContextColors.getColor(context, fillRes)
    }
    private val rect = RectF()
    /**
     * noShadow selects a transparent colour and a zero radius, which is the condition draw checks
     * to skip the shadow pass.
     */
    private val shadowColor = ContextColors.getColor(context, if (noShadow) {
        android.R.color.transparent
    } else {
        R.color.sdkColorShadow
    })
    private val shadowRadius = if (noShadow) {
        0f
    } else {
        context.resources.getDimension(R.dimen.buttonShadowRadius)
    }
    private val cornerRadius = context.resources.getDimension(R.dimen.buttonCornerRadius)

    init {
        // This first shadow layer is replaced on every draw by one whose offsets depend on the
        // current size.
        shadowPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        val x = bounds.left.toFloat()
        val y = bounds.top.toFloat()
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        if (shadowRadius != 0f) {
            // A margin of four radii leaves two radii of room for the blur on each side.
            val shadowMargin = shadowRadius * 4

            // For shadow bitmap
            val sizeW = viewWidth + shadowMargin
            val sizeH = viewHeight + shadowMargin
            // An x offset of 2r + w moves the rect, which spans offset − w to −offset, to offset +
            // 2r through w + 2r − offset, inside the w + 4r wide bitmap. The y offset works the
            // same way, plus a small extra vertical shift.
            shadowPaint.setShadowLayer(
                shadowRadius, shadowRadius * 2 + viewWidth,
                shadowRadius * 2 + viewHeight + a_2.B(context, 2),
                shadowColor
            )

            // The rect lies outside the bitmap; only its offset shadow lands inside
            val shadowBitmap = Bitmap.createBitmap(sizeW.toInt(), sizeH.toInt(), Bitmap.Config.ARGB_8888)
            val offset = a_2.B(context, 10)
            rect.set(offset - viewWidth, offset - viewHeight, -offset, -offset)
            Canvas(shadowBitmap).drawRoundRect(rect, shadowRadius, shadowRadius, shadowPaint)

            // The bitmap is drawn two radii up and left so that its shadow lines up with the
            // bounds.
            canvas.drawBitmap(shadowBitmap, x - shadowRadius * 2f, y - shadowRadius * 2f, null)
        }

        // The fill is inset by the same amount on every side, so the shadow shows around it.
        val fillOffset = a_2.B(context, 12)
        canvas.drawRoundRect(
            RectF(x + fillOffset, y + fillOffset, x + width - fillOffset, y + height - fillOffset),
            cornerRadius, cornerRadius, fillPaint
        )
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        shadowPaint.alpha = alpha
        fillPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shadowPaint.setColorFilter(colorFilter)
        fillPaint.setColorFilter(colorFilter)
        invalidateSelf()
    }
}
