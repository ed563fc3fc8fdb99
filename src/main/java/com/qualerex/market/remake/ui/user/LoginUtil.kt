package com.qualerex.market.remake.ui.user

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.qualerex.market.remake.R

/** The string resource [res] in this context. */
fun Context.string(res: Int): String = getString(res)

/** Tint of a check box or switch: the accent colour when checked, the stroke colour otherwise. */
fun primarySwitchColorStateList(context: Context): ColorStateList = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
    intArrayOf(ContextCompat.getColor(context, R.color.accent), ContextCompat.getColor(context, R.color.widgets_stroke))
)

/** Sets the start and end padding to [padding], keeping top and bottom. */
fun View.setPaddingHorizontal(padding: Int) = setPaddingRelative(padding, paddingTop, padding, paddingBottom)

/** The colour resource [res] in this context's theme. */
fun Context.getColorCompat(res: Int): Int = ContextCompat.getColor(this, res)
