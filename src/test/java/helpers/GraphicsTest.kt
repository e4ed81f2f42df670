package helpers

import acquiring.ui.handlers.*
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import app.ui.card.BitmapFrame
import java.time.Duration
import lifecycle.AnimatorCallback
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import transition.CompletionCallback
import widget.ProgressBarView

// Legacy graphics (native has no Linux Arm build) records draw calls rather than pixels.
@RunWith(RobolectricTestRunner::class)
class GraphicsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun fraction(target: Any, mode: Int, at: Float) = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        addUpdateListener(AnimationUpdater(this, target, mode))
        setCurrentFraction(at)
    }

    @Test
    fun animatorCallbacksReachProgressBarCallbackAndCompletion() {
        val bar = ProgressBarView(context)
        bar.setProgress(0.5f)
        assertTrue(bar.animating)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(bar.animating)

        var log = ""
        val callback = object : AnimatorCallback {
            override fun onStart() { log += "s" }
            override fun onEnd() { log += "e" }
            override fun onCancel() { log += "c" }
        }
        ValueAnimator.ofFloat(0f, 1f).apply { addListener(AnimationCallbackAdapter(callback, View(context))); start(); cancel() }
        assertEquals("sce", log)

        var completed = 0
        ValueAnimator.ofFloat(0f, 1f).apply {
            addListener(AnimationCallbackAdapter(3, CompletionCallback { completed++ }))
            repeat(2) { start(); end() }
        }
        assertEquals(1, completed)
    }

    @Test
    fun spinnerArcFollowsUpdaterAndStrokeFollowsSize() {
        val spinner = SpinnerDrawable(context).apply { setBounds(0, 0, 32, 32) }
        val canvas = Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888))
        spinner.draw(canvas) // starts the spinner's own animator at 0
        assertEquals(RectF(2f, 2f, 30f, 30f), shadowOf(canvas).getDrawnArc(0).oval)
        spinner.setBounds(0, 0, 48, 48)
        fraction(spinner, 0, 0.75f)
        spinner.draw(canvas)
        spinner.setVisible(false, false)
        val arc = shadowOf(canvas).getDrawnArc(1)
        // At 0.75 the arc starts at 90° plus a 90° turn and sweeps 180°.
        assertEquals(listOf(180f, 180f, 4f), listOf(arc.startAngle, arc.sweepAngle, arc.paint.strokeWidth))
        assertEquals(RectF(4f, 4f, 44f, 44f), arc.oval)

        val feedback = FeedbackView(context)
        fraction(feedback, 1, 0.25f)
        assertEquals(0.75f, feedback.alpha)
    }

    @Test
    fun circleFillsInsetRectAndDrawsShadowBitmapUnlessNoShadow() {
        for (noShadow in listOf(false, true)) {
            val canvas = Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
            ShadowCircleDrawable(R.color.sdkColorPrimary, context, noShadow).apply { setBounds(0, 0, 200, 100) }.draw(canvas)
            val fill = shadowOf(canvas).getLastDrawnRoundRect()
            assertEquals(RectF(12f, 12f, 188f, 88f), fill.rect)
            assertEquals(context.getColor(R.color.sdkColorPrimary), fill.paint.color)
            // The shadow bitmap is drawn 2 × 4dp up and left.
            assertEquals(!noShadow, shadowOf(canvas).description.contains("Bitmap (216 x 116) at (-8,-8)"))
        }
    }

    @Test
    fun bitmapFramePadsMovedBounds() {
        val frame = BitmapFrame(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        frame.updateBounds(10, 20, 4)
        assertEquals(listOf(Rect(10, 20, 110, 70), Rect(6, 16, 114, 74)), listOf(frame.bounds, frame.padded))
    }
}
