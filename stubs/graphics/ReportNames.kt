/*
 * Stands in for the drawable helpers that ReportActivity imports as graphics.DrawableUtils (a
 * renamed helper whose library no registry here serves; TopicActivity imports it too):
 * a shape drawable built from a fill colour, a stroke colour and width,
 * and a corner radius.
 */
package graphics

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import kotlin.math.roundToInt

object DrawableUtils {
    fun shape(init: ShapeBuilder.() -> Unit): GradientDrawable = ShapeBuilder().apply(init).build()
}

/** A rectangle shape filled with [fillColor], its stroke [strokeColor] of the width given to [strokeWidth]. */
class ShapeBuilder {
    var fillColor: ColorStateList? = null
    var strokeColor: ColorStateList? = null
    private var width = 0
    private var radius = 0f

    fun setCornerRadius(radius: Float) {
        this.radius = radius
    }

    fun strokeWidth(width: Float) {
        this.width = width.roundToInt()
    }

    fun build() = GradientDrawable().apply {
        color = fillColor
        if (width > 0) setStroke(width, strokeColor)
        cornerRadius = radius
    }
}
