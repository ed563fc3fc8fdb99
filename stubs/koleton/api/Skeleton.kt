/*
 * Stand-in for koleton (com.ericktijerou.koleton), which no registry here serves: loadSkeleton and
 * hideSkeleton. Written from the callers in this tree. A skeleton covers the view with a rounded
 * block of the given colour (its foreground), optionally pulsing as a shimmer, until hideSkeleton
 * puts the view's own foreground back.
 */
package koleton.api

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

class SkeletonBuilder internal constructor(private val view: View) {
    internal var color = 0x33FFFFFF
    internal var cornerRadius = 0f
    internal var shimmer = true

    fun color(res: Int) {
        color = ContextCompat.getColor(view.context, res)
    }

    fun cornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun shimmer(enabled: Boolean) {
        shimmer = enabled
    }
}

private class Skeleton(val foreground: Drawable?, val minWidth: Int, val animator: ValueAnimator?)

private val skeletons = WeakHashMap<View, Skeleton>()

fun View.loadSkeleton(builder: SkeletonBuilder.() -> Unit = {}) = show(SkeletonBuilder(this).apply(builder), null)

/** A TextView's skeleton is at least [length] pixels wide. */
fun TextView.loadSkeleton(length: Int, builder: SkeletonBuilder.() -> Unit = {}) = show(SkeletonBuilder(this).apply(builder), length)

private fun View.show(options: SkeletonBuilder, length: Int?) {
    hideSkeleton()
    val block = GradientDrawable().apply {
        setColor(options.color)
        cornerRadius = options.cornerRadius
    }
    val animator = if (options.shimmer) ValueAnimator.ofInt(255, 96).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { block.alpha = it.animatedValue as Int }
        start()
    } else null
    skeletons[this] = Skeleton(foreground, minimumWidth, animator)
    if (length != null) minimumWidth = length
    foreground = block
}

fun View.hideSkeleton() {
    val skeleton = skeletons.remove(this) ?: return
    skeleton.animator?.cancel()
    foreground = skeleton.foreground
    minimumWidth = skeleton.minWidth
}
