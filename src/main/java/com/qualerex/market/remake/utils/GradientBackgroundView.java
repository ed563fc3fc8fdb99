/*
 * Container view that paints its own background: a rounded rectangle filled with a horizontal
 * gradient and outlined by a thin gradient border, both sized to the view on every draw. Children
 * are laid out inside an 8 dp padding.
 */
package com.qualerex.market.remake.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.FrameLayout;

public final class GradientBackgroundView extends FrameLayout {
    private final Paint backgroundPaint;
    private final float borderWidth;
    private final Paint borderPaint;
    private final float cornerRadius;
    private final RectF rectF;

    public GradientBackgroundView(Context context) {
        super(context);
        this.cornerRadius = SizeUtilKt.getDp(10.0f);
        this.borderWidth = SizeUtilKt.getDp(0.6f);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.borderWidth);
        this.borderPaint = strokePaint;

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint = fillPaint;
        this.rectF = new RectF();

        // ViewGroups skip onDraw by default; clearing this flag lets the custom background paint.
        this.setWillNotDraw(false);
        // Layer type 1 selects software rendering for this view.
        this.setLayerType(1, null);

        int padding = SizeUtilKt.getDp(8);
        this.setPadding(padding, padding, padding, padding);
    }

    @Override  // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = this.getWidth();
        float height = this.getHeight();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // Black covers the left half and then blends into a fixed color at the right edge; the
        // shader is rebuilt on each draw so it follows the current width.
        this.backgroundPaint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, new int[]{Color.BLACK, Color.BLACK, Color.parseColor("#394e2c")}, new float[]{0.0f, 0.5f, 1.0f}, tileMode));
        // The rectangle is inset by half the stroke width so the border, which is centered on the
        // edge, stays inside the view: a 0.6 dp border gives a 0.3 dp inset.
        this.rectF.set(this.borderWidth / 2.0f, this.borderWidth / 2.0f, width - this.borderWidth / 2.0f, height - this.borderWidth / 2.0f);
        canvas.drawRoundRect(this.rectF, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        // The border fades diagonally from rgb(54, 54, 54) to color 0, which is fully transparent.
        this.borderPaint.setShader(new LinearGradient(0.0f, 0.0f, width, height, Color.rgb(54, 54, 54), 0, tileMode));
        canvas.drawRoundRect(this.rectF, this.cornerRadius, this.cornerRadius, this.borderPaint);
    }
}
