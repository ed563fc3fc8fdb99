package com.qualerex.market.remake.utils

import android.content.res.Resources

/** Density-independent pixels to pixels, truncated. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Keeps the fraction, unlike Int.dp: 1.5f at density 2.75 is 4.125f.
 */
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** A percentage (0 to 100) as an alpha value (0 to 255). */
val Int.alpha: Int
    get() = this * 255 / 100

/**
 * Java calls this alphaOf; 50 gives 127, since the division truncates.
 */
@JvmName("alphaOf")
fun getAlpha(percent: Int) = percent.alpha
