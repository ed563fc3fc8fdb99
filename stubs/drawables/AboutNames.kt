/*
 * Stand-in for the shape-drawable DSL's entry point as AboutActivity names it (renamed
 * drawables.DrawableUtils): builds a GradientDrawable with the given block.
 */
package drawables

import android.graphics.drawable.GradientDrawable

object DrawableUtils {
    fun shapeDrawable(block: GradientDrawable.() -> Unit): GradientDrawable = GradientDrawable().apply(block)
}
