/*
 * Draws a circular icon button by hand: a faint stroked ring, a radial-gradient disc inside it,
 * and a centered icon that fades when the button is disabled. onLayout derives the icon size and
 * stroke width from the view's smaller side while they still hold -1, and it rebuilds the gradient
 * each time. onLayout must therefore run before onDraw, which reads the gradient through a getter
 * that throws until it is set. Each setter invalidates the view, and onDraw also applies
 * buttonEnabled to clickability.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qualerex.market.remake.utils.SizeUtilKt;

import kotlin.jvm.internal.Intrinsics;

public final class IconButton extends View {
    private Drawable icon;
    private final Paint paint = new Paint();
    public RadialGradient radialGradient;
    /**
     * -1 means "not set yet"; onLayout replaces it from the view size, while a value given through
     * the setter is kept on later layouts.
     */
    private float strokeWidth = -1.0f;
    private boolean buttonEnabled = true;
    /**
     * Same -1 convention as strokeWidth; onLayout computes it only while it is still unset.
     */
    private int iconSize = -1;

    public IconButton(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final RadialGradient getRadialGradient() {
        RadialGradient radialGradient = this.radialGradient;
        if (radialGradient != null) {
            return radialGradient;
        }
        Intrinsics.throwUninitializedPropertyAccessException("radialGradient");
        return null;
    }

    public final void setRadialGradient(RadialGradient radialGradient) {
        Intrinsics.checkNotNullParameter(radialGradient, "<set-?>");
        this.radialGradient = radialGradient;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    public final int getIconSize() {
        return iconSize;
    }

    public final void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        invalidate();
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public final boolean getButtonEnabled() {
        return buttonEnabled;
    }

    public final void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
        invalidate();
    }

    public final Paint getPaint() {
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Clickability follows buttonEnabled only when the view redraws; setButtonEnabled
        // invalidates to trigger that redraw.
        setClickable(buttonEnabled);
        paint.setColor(16777215);
        paint.setAlpha(SizeUtilKt.getAlpha(30));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The radius subtracts half the stroke so the ring stays inside the view: for a 90 px
        // square with a 4 px stroke, the radius is 43 and the stroke spans 41 to 45.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (Math.min(getWidth(), getHeight()) / 2.0f) - (strokeWidth / 2), paint);
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(getRadialGradient());
        paint.setAlpha(SizeUtilKt.getAlpha(36));
        // The disc stops at the ring's inner edge, which is 41 in the same example.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (Math.min(getWidth(), getHeight()) / 2.0f) - strokeWidth, paint);
        // Clearing the shader keeps the next frame's ring from being painted with the gradient.
        paint.setShader(null);
        paint.setAlpha(SizeUtilKt.getAlpha(100));
        Drawable drawable = icon;
        if (drawable != null) {
            // Centers the icon: a 50 px icon in a 90 px view gets bounds from 20,20 to 70,70.
            int left = (getWidth() - iconSize) / 2;
            int top = (getHeight() - iconSize) / 2;
            int right = ((getWidth() - iconSize) / 2) + iconSize;
            int bottom = ((getHeight() - iconSize) / 2) + iconSize;
            drawable.setBounds(left, top, right, bottom);
            // A disabled button draws its icon at the lower alpha value, and an enabled one at the
            // higher.
            drawable.setAlpha(buttonEnabled ? SizeUtilKt.getAlpha(100) : SizeUtilKt.getAlpha(50));
            drawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (iconSize == -1) {
            // Example: a 180 px square gives an iconSize of 100 and, below, a strokeWidth of 8;
            // both setters also invalidate.
            setIconSize((int) (50f * Math.min(width, height) / 90f));
        }
        if (strokeWidth == -1.0f) {
            setStrokeWidth((4f * Math.min(width, height)) / 90f);
        }
        // Recreated on every layout so its center and radius track the current size; the radius
        // matches the disc drawn in onDraw.
        setRadialGradient(new RadialGradient(width / 2.0f, height / 2.0f, (Math.min(width, height) / 2.0f) - strokeWidth, Color.parseColor("#ccdadada"), Color.parseColor("#bf808080"), Shader.TileMode.CLAMP));
    }
}
