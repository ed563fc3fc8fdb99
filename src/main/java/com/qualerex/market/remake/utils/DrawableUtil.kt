package com.qualerex.market.remake.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat

/** The drawable resource [res], themed by this view's context. */
fun View.drawableR(res: Int): Drawable? = ContextCompat.getDrawable(context, res)

/** The text cursor of the input fields: a 2dp bar in the accent colour. */
fun View.getFocusingIndicator(): Drawable = GradientDrawable().apply {
    setColor(ContextCompat.getColor(context, 2131034830))
    // Only the width is fixed, at 2dp truncated to pixels; height 0 leaves the height to the
    // bounds the drawable gets.
    setSize(2.dp, 0)
}
