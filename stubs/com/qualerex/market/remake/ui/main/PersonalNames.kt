/*
 * PersonalFragment's spellings of library helpers that no registry here serves: the shape-drawable
 * DSL (shape {} with its gradient {} start and end colours).
 */
package com.qualerex.market.remake.ui.main

import android.graphics.drawable.GradientDrawable

/** A GradientDrawable set up by [init]. */
fun shape(init: GradientDrawable.() -> Unit): GradientDrawable = GradientDrawable().apply(init)

/** The start and end colours of a shape's gradient (top to bottom). */
class GradientColors {
    var startColor = 0
    var endColor = 0
}

fun GradientDrawable.gradient(init: GradientColors.() -> Unit) {
    val colors = GradientColors().apply(init)
    this.colors = intArrayOf(colors.startColor, colors.endColor)
}
