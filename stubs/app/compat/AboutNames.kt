/*
 * Stand-in for the gradient part of the shape-drawable DSL that AboutActivity builds its header
 * background with (renamed app.compat.GradientBuilder): it sets the colours of a GradientDrawable.
 */
package app.compat

import android.graphics.drawable.GradientDrawable

val GradientDrawable.gradient: GradientBuilder get() = GradientBuilder(this)

/** The start and end colours of a shape's gradient; setting one keeps the other. */
class GradientBuilder(private val shape: GradientDrawable) {
    var startColor: Int
        get() = shape.colors?.firstOrNull() ?: 0
        set(value) { shape.colors = intArrayOf(value, endColor) }
    var endColor: Int
        get() = shape.colors?.lastOrNull() ?: 0
        set(value) { shape.colors = intArrayOf(startColor, value) }

    // Other spellings of the same colour pair.
    val first get() = this
    val second get() = this
}
