package com.qualerex.market.remake.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

class SpannableStringDsl(
    val builder: SpannableStringBuilder
) {
    class Spans {
        internal fun imageSpan(
            image: Drawable
        ) = ImageSpan(image, ImageSpan.ALIGN_BASELINE)

        /**
         * Padding and the stroke width are fixed; strokeWidth here only sets the stroke style.
         */
        internal fun radiusBg(
            radius: Float = 4f.dp,
            color: Int = Color.WHITE,
            strokeColor: Int = Color.GRAY,
            strokeWidth: Int = 0
        ) = RadiusBackgroundSpan(
            verticalPadding = 3f.dp.toFloat(),
            horizontalPadding = 1.5f.dp.toFloat(),
            strokeWidth = 1f.dp.toFloat(),
            radiusCorner = radius,
            bgColor = color,
            strokeColor = strokeColor,
            strokeStyle = strokeWidth
        )

        internal fun textColor(
            color: Int = Color.WHITE
        ) = ForegroundColorSpan(color)
    }

    internal fun append(
        str: String,
        spans: Spans.() -> Any
    ) {
        val spanFactory = Spans()
        // The span covers exactly the text appended by this call.
        val start = builder.length
        builder.append(str)
        val end = builder.length
        // Inclusive start and exclusive end let text inserted at the start take the span, while
        // text added after it does not.
        builder.setSpan(
            spanFactory.run {
                spans()
            },
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Appends text with no span.
     */
    internal fun append(
        str: String
    ) {
        builder.append(str)
    }
}
