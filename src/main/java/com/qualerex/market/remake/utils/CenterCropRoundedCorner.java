/*
 * A Glide transformation that redraws a bitmap into a same-size ARGB_8888 bitmap with corners
 * rounded by a fixed radius. No crop or scale is done, and the requested width and height are
 * ignored. The disk cache key joins the class-name bytes with the radius, so each radius caches
 * its results separately.
 */
package com.qualerex.market.remake.utils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class CenterCropRoundedCorner extends BitmapTransformation {
    private final int cornerRadius;
    private final byte[] ID_BYTES = "com.qualerex.market.remake.utils.CenterCropRoundedCorner".getBytes(Key.CHARSET);
    private final String ID = "com.qualerex.market.remake.utils.CenterCropRoundedCorner";

    public CenterCropRoundedCorner(int i) {
        this.cornerRadius = i;
    }

    private final Bitmap roundCrop(BitmapPool pool, Bitmap bitmap) {
        // A null source yields a 1x1 bitmap instead of failing.
        if (bitmap == null) {
            Bitmap myBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            return myBitmap;
        }
        Bitmap.Config rgba = Bitmap.Config.ARGB_8888;
        // Reuses a pooled bitmap of the source size when one exists, else allocates a new one.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), rgba);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), rgba);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints the source pixels, and drawRoundRect keeps them only inside the
        // rounded rectangle, using the same radius on both axes.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int i = this.cornerRadius;
        canvas.drawRoundRect(rectF, i, i, paint);
        return result;
    }

    public final String getID() {
        return this.ID;
    }

    public final byte[] getID_BYTES() {
        return this.ID_BYTES;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        return roundCrop(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(this.ID_BYTES);
        // The radius is appended as four big-endian bytes, so radius 8 and radius 16 produce
        // different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.cornerRadius).array());
    }
}
