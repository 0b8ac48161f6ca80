/*
 * Produces a bitmap the size of the source, not of outWidth x outHeight. It paints the source
 * through a BitmapShader inside a rounded rectangle inset by margin on every side. Only pixels
 * inside that shape are drawn. The cache key includes radius, margin and corner type, so each
 * combination is cached apart.
 */
package com.cocos.vs.core.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of the image with radius px, drawn margin px inside its edges. ALL rounds
 * every corner, TOP only the top two.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha so the undrawn corners and margin band are treated as
        // see-through.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader has no matrix, so the source is drawn at its own coordinates: the inset shape
        // shows the matching region of the source, unscaled.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // For TOP, a plain rectangle drawn over the bottom radius px covers the rounded bottom
        // corners. Example: at 200x100 with radius 20 and margin 0, the rectangle is
        // (0,80)-(200,100). Math.max stops the rectangle from reaching above the top inset when
        // radius exceeds the inset height.
        if (cornerType == CornerType.TOP) {
            // Squares the bottom corners again.
            canvas.drawRect(new RectF(margin, Math.max(margin, bottom - radius), right, bottom), paint);
        }
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("com.cocos.vs.core.transform.RoundedCornersTransformation" + radius + "," + margin + ","
                + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
