/*
 * Stand-in for the shape-drawable DSL that AboutActivity builds its backgrounds with (renamed
 * app.compat.ShapeBuilder / GradientBuilder): the builder is the platform GradientDrawable itself.
 */
package app.compat

import android.graphics.drawable.GradientDrawable

typealias ShapeBuilder = GradientDrawable

fun GradientDrawable.cornerRadius(radius: Float) = setCornerRadius(radius)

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
