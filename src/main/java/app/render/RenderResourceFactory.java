/*
 * Builds one of three drawing resources for a RoundedMaskPainter, chosen by kind. Kind 0 gives an
 * ALPHA_8 bitmap sized to the painter's root view, kind 1 a Canvas over the painter's mask bitmap,
 * and any other kind a Paint in the painter's color. The painter wraps each factory in an h_2 and
 * reads the result through a().
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenderResourceFactory extends Lambda implements Function0 {
    public final int kind;
    public final RoundedMaskPainter owner;

    public RenderResourceFactory(RoundedMaskPainter outer, int type) {
        super(0);
        this.kind = type;
        this.owner = outer;
    }

    @Override
    public final Object invoke() {
        Object resource;
        switch (this.kind) {
            case 0:
                RoundedMaskPainter holder = this.owner;
                // Bitmap.createBitmap throws when width or height is zero, so the root must
                // already have a size when the mask bitmap is first read.
                resource = Bitmap.createBitmap(holder.root.getWidth(), holder.root.getHeight(), Bitmap.Config.ALPHA_8);
                break;
            case 1:
                // Kind 1 depends on kind 0: the canvas draws into the bitmap read from maskBitmap.
                Object value = this.owner.maskBitmap.a();
                Intrinsics.checkNotNullExpressionValue(value, "<get-bitmap>(...)");
                Bitmap bitmap = (Bitmap) value;
                resource = new Canvas(bitmap);
                break;
            default:
                Paint paint = new Paint();
                paint.setColor(this.owner.color);
                resource = paint;

        }

        return resource;
    }
}
