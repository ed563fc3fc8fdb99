/*
 * Paints a rounded-rectangle mask of a view tree into an ALPHA_8 bitmap sized to the root view.
 * The constructor sets up the bitmap, canvas, paint and inset as RenderResourceFactory and
 * HalfDimension values wrapped in h_2, then walks the tree once with drawMask using a SRC-mode
 * paint. drawMask recurses into view groups and draws text views as rounded boxes around their
 * lines. Every other view becomes one rounded rect over its drawing bounds, and all shapes are
 * mapped into the root's coordinates.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import widget.ViewTarget;

import span.TextBoxSpan;

import b3.h_2;

import textlayout.LayoutFactory;

import kotlin.jvm.internal.Intrinsics;

import util.ServiceLocator;

public final class RoundedMaskPainter {
    public final float cornerRadius;
    public final int color;
    public final ViewTarget root;
    public final h_2 maskBitmap;
    public final h_2 maskCanvas;
    public final h_2 colorPaint;
    public final h_2 inset;

    public final Canvas getCanvas() {
        return (Canvas)this.maskCanvas.a();
    }

    public final void drawMask(View view, ViewGroup parent, Paint paint) {
        if (view instanceof ViewGroup) {
            // Children are drawn with the same parent and paint, so each shape stays in the root's
            // coordinates however deeply the view is nested.
            for(final Object child : ServiceLocator.getChildren((ViewGroup)view)){
                drawMask((View) child, parent, paint);
            }
        }else if(view instanceof TextView){
            final TextView textView = (TextView)view;
            Rect rect = new Rect();
            textView.getDrawingRect(rect);
            // Maps the text view's bounds into parent coordinates so its boxes line up with the
            // root-sized bitmap.
            parent.offsetDescendantRectToMyCoords(view, rect);
            TextPaint textPaint2 = new TextPaint(textView.getPaint());
            // Antialiasing is on only for a positive radius; a radius of 0 draws hard-edged boxes.
            textPaint2.setAntiAlias(this.cornerRadius > 0.0f);
            // From API 23 the text is laid out with a rounded span; older versions draw one rounded box per line
            if (Build.VERSION.SDK_INT >= 23) {
                float insetValue = ((Number) this.inset.a()).floatValue();
                CharSequence text = textView.getText();
                Intrinsics.checkNotNullExpressionValue(text, "view.text");
                // The span carries the radius, inset and color, and the layout below uses the
                // view's width, padding flag and line count, so lines break where the on-screen
                // text breaks.
                TextBoxSpan kTextSpan = new TextBoxSpan(this.cornerRadius, insetValue, this.color);
                SpannableString spannable;
                // A String is wrapped in a new SpannableString, and a SpannableString is used as
                // it is, so the span goes onto the object the view returned; any other
                // CharSequence is replaced by an empty string.
                if (text instanceof String) {
                    spannable = new SpannableString(text);
                } else {
                    if (text instanceof SpannableString) {
                        spannable = (SpannableString) text;
                    } else {
                        spannable = null;
                    }
                    if (spannable == null) {
                        spannable = new SpannableString("");
                    }
                }
                spannable.setSpan(kTextSpan, 0, spannable.length(), 33);
                int length = spannable.length();
                // Color 0 is fully transparent, so the glyphs leave no ink in the mask.
                textPaint2.setColor(0);
                Layout build = LayoutFactory.setSimpleBreakStrategy(LayoutFactory.obtain(spannable, length, textPaint2, textView.getWidth()))
                        .setIncludePad(textView.getIncludeFontPadding()).setMaxLines(textView.getLineCount()).build();
                Intrinsics.checkNotNullExpressionValue(build, "obtain(spannable, 0, spannable.length, textPaint.apply { color = Color.TRANSPARENT }, view.width)\n            .setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE)\n            .setIncludePad(view.includeFontPadding)\n            .setMaxLines(view.lineCount)\n            .build()");
                getCanvas().save();
                // The layout draws from its own origin, so translating to the mapped top-left puts
                // it at the text view's position; save and restore keep the translation from
                // affecting later draws.
                getCanvas().translate((float) rect.left, (float) rect.top);
                build.draw(getCanvas());
                getCanvas().restore();
            } else if ( 0 != textView.getLineCount()) {
                float[] fArr = {0.0f};
                int i = 0;
                int i2 = 0;
                while (i < textView.getText().length()) {
                    // breakText returns how many characters fit in the view's width and writes
                    // their measured width into fArr[0]; i advances by that count and i2 counts
                    // lines.
                    int breakText = textPaint2.breakText(textView.getText(), i, textView.getText().length(), true, (float) textView.getWidth(), fArr);
                    float floatValue = (((float) ((textView.getHeight() * i2) / textView.getLineCount())) + ((Number) this.inset.a()).floatValue()) + ((float) rect.top);
                    float floatValue2 = ((float) rect.bottom) - (((float) ((textView.getHeight() * Math.abs(i2 - (textView.getLineCount() - 1))) / textView.getLineCount())) + ((Number) this.inset.a()).floatValue());
                    // A line whose measured right end passes 80% of rect.right is stretched to
                    // rect.right; otherwise its box ends at the measured width.
                    RectF rectF = new RectF((float) rect.left, floatValue, ((float) rect.left) + fArr[0] > ((double) rect.right) * 0.8d ? (float) rect.right : ((float) rect.left) + fArr[0], floatValue2);
                    getCanvas().drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, textPaint2);
                    i += breakText;
                    i2++;
                }
            }
        }else{
            // Any other view becomes one rounded rect over its bounds, drawn with the SRC paint
            // passed down from the constructor.
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            parent.offsetDescendantRectToMyCoords(view, rect);
            RectF rectF = new RectF(rect);
            getCanvas().drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, paint);
        }
    }

    public RoundedMaskPainter(final ViewTarget viewTarget, final int color, final float cornerRadius, final float dimension) {
        this.root = viewTarget;
        this.color = color;
        this.cornerRadius = cornerRadius;
        this.colorPaint = new h_2(new RenderResourceFactory((RoundedMaskPainter)this, 2));
        // The maskCanvas factory reads maskBitmap, so both fields must be assigned before drawMask
        // runs at the end of the constructor.
        this.maskBitmap = new h_2(new RenderResourceFactory((RoundedMaskPainter)this, 0));
        this.maskCanvas = new h_2(new RenderResourceFactory((RoundedMaskPainter)this, 1));
        // The inset is half the given dimension; for example, 8 gives 4.
        this.inset = new h_2(new HalfDimension(dimension));
        final Paint paint = new Paint();
        // SRC mode writes the paint's pixels over what is already there instead of blending with
        // it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAntiAlias(this.cornerRadius > 0.0f);
        // The whole mask is drawn during construction, with the root as both the starting view and
        // the coordinate parent.
        drawMask(viewTarget, viewTarget, paint);
    }
}
