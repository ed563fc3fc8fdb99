/*
 * Stands in for the drawable helpers that ReportActivity imports as graphics.DrawableUtils (a
 * renamed helper whose library no registry here serves): a colour resource lookup and a shape
 * drawable built from a stroke colour and width.
 */
package graphics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

object DrawableUtils {
    fun resolveColor(context: Context, res: Int): Int = ContextCompat.getColor(context, res)

    fun shape(init: ShapeBuilder.() -> Unit): GradientDrawable = ShapeBuilder().apply(init).build()
}

/** A rectangle shape whose stroke has [strokeColor] and the width given to [strokeWidth]. */
class ShapeBuilder {
    var strokeColor: ColorStateList? = null
    private var width = 0

    fun strokeWidth(width: Float) {
        this.width = width.roundToInt()
    }

    fun build() = GradientDrawable().apply { setStroke(width, strokeColor) }
}
