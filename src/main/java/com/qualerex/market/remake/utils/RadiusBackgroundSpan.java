/*
 * Replaces a text run with the same text drawn in its own color on a rounded, colored background.
 * getSize reserves the text width plus horizontal padding and margins, and enlarges the line's
 * font metrics by the vertical padding. draw then paints the background and the text inside that
 * space.
 */
package com.qualerex.market.remake.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import kotlin.math.MathKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RadiusBackgroundSpan extends ReplacementSpan {
    private final float marginHorizontal;
    private final float paddingHorizontal;
    private final float paddingVertical;
    private final float radius;
    private final int mBgColor;
    private final int mTextColor;
    private final int mTextSize;

    public RadiusBackgroundSpan(float paddingHorizontal, float paddingVertical, float marginHorizontal, float radius, int mTextColor, int mBgColor, int mTextSize, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 0x40 in defaultsMask stands for mTextSize: when it is set, 0 is used instead; no
        // other bit changes anything.
        this(paddingHorizontal, paddingVertical, marginHorizontal, radius, mTextColor, mBgColor, (defaultsMask & 0x40) != 0 ? 0 : mTextSize);
    }

    public RadiusBackgroundSpan(float paddingHorizontal, float paddingVertical, float marginHorizontal, float radius, int mTextColor, int mBgColor, int mTextSize) {
        super();
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        this.marginHorizontal = marginHorizontal;
        this.radius = radius;
        this.mTextColor = mTextColor;
        this.mBgColor = mBgColor;
        this.mTextSize = mTextSize;
    }

    @Override  // android.text.style.ReplacementSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        // The background runs from ascent to descent around the baseline y, widened by the
        // vertical padding on each side.
        float rectTop = ((float)y) + paint.getFontMetrics().ascent - this.paddingVertical;
        float rectBottom = ((float)y) + paint.getFontMetrics().descent + this.paddingVertical;
        // The left margin is applied only when the span does not begin at offset 0 of the text.
        if(start == 0) {
            x += 0.0f;
        }
        else {
            x += this.marginHorizontal;
        }
        // The paint is shared with the surrounding text, so its color is saved here and restored
        // at the end.
        int oldColor = paint.getColor();
        paint.setColor(this.mBgColor);
        // The width is the text plus padding on both sides, and the text starts one padding in
        // from the left edge.
        RectF rect = new RectF(x, rectTop, textWidth + x + this.paddingHorizontal * 2.0f, rectBottom);
        float cornerRadius = this.radius;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(this.mTextColor);
        x += this.paddingHorizontal;
        canvas.drawText(text, start, end, x, ((float)y), paint);
        paint.setColor(oldColor);
    }

    @Override  // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textWidth = paint.measureText(text, start, end);
        // Example: text 40 px wide, padding 6 and margin 4 give round(8 + 52) = 60.
        int size = MathKt.roundToInt(this.marginHorizontal * 2.0f + (textWidth + this.paddingHorizontal * 2.0f));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if(fm != null) {
            // The vertical padding is subtracted from ascent and top, which are usually negative,
            // so both move outward.
            fm.ascent = MathKt.roundToInt(fontMetrics.ascent) - MathKt.roundToInt(this.paddingVertical);
            fm.top = MathKt.roundToInt(fontMetrics.top) - MathKt.roundToInt(this.paddingVertical);
            // Each value is rounded before the padding is added, so descent 5.4 with padding 3.6
            // gives 5 + 4 = 9.
            fm.descent = MathKt.roundToInt(fontMetrics.descent) + MathKt.roundToInt(this.paddingVertical);
            fm.bottom = MathKt.roundToInt(fontMetrics.bottom) + MathKt.roundToInt(this.paddingVertical);
            return size;
        }
        return size;
    }
}
