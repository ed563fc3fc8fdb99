/*
 * Stand-in for Dimezis BlurView 3.x (eightbitlab.com.blurview), which no registry here serves:
 * BlurView, BlurTarget, BlurViewFacade and BlurAlgorithm. Written from the callers in this tree.
 * A BlurView set up with a BlurTarget draws, under its own children, a blurred copy of what the
 * target shows behind it: the target is drawn into a bitmap scaled down by the scale factor, the
 * bitmap is box-blurred and drawn stretched over the view. Not set up, or with blur disabled, it
 * simply draws through like a FrameLayout.
 */
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.roundToInt

/** The view whose content BlurViews blur. */
open class BlurTarget(context: Context) : FrameLayout(context) {
    internal var capturing = false

    /** What this target shows behind [view], scaled down by [scaleFactor]. */
    internal fun capture(view: View, scaleFactor: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(max(1, (view.width / scaleFactor).toInt()), max(1, (view.height / scaleFactor).toInt()), Bitmap.Config.ARGB_8888)
        val viewLocation = IntArray(2).also { view.getLocationInWindow(it) }
        val targetLocation = IntArray(2).also { getLocationInWindow(it) }
        val canvas = Canvas(bitmap)
        canvas.scale(1 / scaleFactor, 1 / scaleFactor)
        canvas.translate((targetLocation[0] - viewLocation[0]).toFloat(), (targetLocation[1] - viewLocation[1]).toFloat())
        capturing = true
        try {
            draw(canvas)
        } finally {
            capturing = false
        }
        return bitmap
    }
}

interface BlurAlgorithm {
    /** Blurs [bitmap] with [radius] pixels and returns the result. */
    fun blur(bitmap: Bitmap, radius: Float): Bitmap
}

/** Two passes of a box blur, horizontal then vertical. */
class BoxBlur : BlurAlgorithm {
    override fun blur(bitmap: Bitmap, radius: Float): Bitmap {
        val r = radius.roundToInt().coerceAtLeast(1)
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        pass(pixels, out, w, h, r, 1, w)
        pass(out, pixels, h, w, r, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each run of [length] pixels (step [step], runs [stride] apart) over 2r+1 pixels. */
    private fun pass(src: IntArray, dst: IntArray, length: Int, runs: Int, r: Int, step: Int, stride: Int) {
        for (run in 0 until runs) {
            val base = run * stride
            for (i in 0 until length) {
                var a = 0; var red = 0; var green = 0; var blue = 0; var n = 0
                for (k in max(0, i - r)..minOf(length - 1, i + r)) {
                    val c = src[base + k * step]
                    a += c ushr 24; red += c shr 16 and 0xff; green += c shr 8 and 0xff; blue += c and 0xff; n++
                }
                dst[base + i * step] = (a / n shl 24) or (red / n shl 16) or (green / n shl 8) or (blue / n)
            }
        }
    }
}

/** Settings of a BlurView after it is set up. */
class BlurViewFacade internal constructor(private val view: BlurView) {
    fun setBlurRadius(radius: Float): BlurViewFacade {
        view.blurRadius = radius
        view.invalidate()
        return this
    }

    fun setBlurEnabled(enabled: Boolean): BlurViewFacade {
        view.setBlurEnabled(enabled)
        return this
    }
}

open class BlurView(context: Context) : FrameLayout(context) {
    private var target: BlurTarget? = null
    private var algorithm: BlurAlgorithm = BoxBlur()
    private var scaleFactor = DEFAULT_SCALE_FACTOR
    private var blurEnabled = true
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    internal var blurRadius = DEFAULT_BLUR_RADIUS

    /**
     * applyNoise is ignored in this stub, unlike BlurView 3.x, which lays a faint noise texture
     * over the blurred image when it is true.
     */
    open fun setupWith(target: BlurTarget, algorithm: BlurAlgorithm, scaleFactor: Float, applyNoise: Boolean): BlurViewFacade? {
        this.target = target
        this.algorithm = algorithm
        this.scaleFactor = scaleFactor
        setWillNotDraw(false)
        invalidate()
        return BlurViewFacade(this)
    }

    open fun setupWith(target: BlurTarget, scaleFactor: Float, applyNoise: Boolean): BlurViewFacade? =
        setupWith(target, BoxBlur(), scaleFactor, applyNoise)

    open fun setupWith(target: BlurTarget): BlurViewFacade? = setupWith(target, DEFAULT_SCALE_FACTOR, true)

    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        val target = target
        if (target != null && blurEnabled && !target.capturing && width > 0 && height > 0) {
            val blurred = algorithm.blur(target.capture(this, scaleFactor), blurRadius / scaleFactor)
            canvas.drawBitmap(blurred, null, Rect(0, 0, width, height), paint)
        }
        super.draw(canvas)
    }

    companion object {
        const val DEFAULT_SCALE_FACTOR = 4f
        const val DEFAULT_BLUR_RADIUS = 16f
    }
}
