/*
 * Builds styled text on a SpannableStringBuilder by appending pieces and attaching at most one
 * span to each. The span is returned by a lambda that runs with a Spans instance as its receiver,
 * which offers image, rounded-background and text-color span factories.
 */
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
        /**
         * Aligns the drawable with the text baseline.
         */
        internal fun imageSpan(
            image: Drawable
        ) = ImageSpan(image, ImageSpan.ALIGN_BASELINE)

        /**
         * Padding and margin are fixed; the span draws its text in textColor over bgColor (callers
         * also name them color and backgroundColor).
         */
        internal fun radiusBg(
            radius: Float = 4f.dp,
            textColor: Int = Color.WHITE,
            bgColor: Int = Color.GRAY,
            color: Int = textColor,
            backgroundColor: Int = bgColor
        ) = RadiusBackgroundSpan(
            1.5f.dp.toFloat(),
            3f.dp.toFloat(),
            1f.dp.toFloat(),
            radius,
            color,
            backgroundColor,
            0
        )

        internal fun textColor(
            color: Int = Color.WHITE
        ) = ForegroundColorSpan(color)
    }

    /**
     * The span covers exactly the new text: appending "cd" to "ab" gives start 2 and end 4. Only
     * the lambda's last expression becomes the span. With INCLUSIVE_EXCLUSIVE, text inserted later
     * at the range's start joins the span, but text inserted at its end does not.
     */
    internal fun append(
        str: String,
        spans: Spans.() -> Any
    ) {
        val spanFactory = Spans()
        val start = builder.length
        builder.append(str)
        val end = builder.length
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
     * Adds the text with no span.
     */
    internal fun append(
        str: String
    ) {
        builder.append(str)
    }
}
