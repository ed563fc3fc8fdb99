package com.qualerex.market.remake.utils

import android.util.TypedValue
import android.view.View
import android.widget.TextView

/** Sets the text size of a TextView in pixels; views without text keep their look. */
fun View.font(sizePx: Int) {
    (this as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
}
