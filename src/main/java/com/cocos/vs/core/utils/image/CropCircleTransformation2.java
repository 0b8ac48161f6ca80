/*
 * Glide BitmapTransformation that rounds the corners of a bitmap without cropping or scaling it.
 * roundCrop draws the source through a shader into an ARGB_8888 bitmap of the same size, clipped
 * to a rounded rectangle. The corner radius is a dp value turned into pixels with the system
 * display density.
 */
package com.cocos.vs.core.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropCircleTransformation2 extends BitmapTransformation {
    /**
     * Static, so every construction overwrites it, and the static roundCrop reads this one value;
     * the radius of the last instance built applies to all.
     */
    private static float radius = 0.0F;

    public CropCircleTransformation2(Context context, int dp) {
        // Example: 6 dp at density 2.0 gives a 12 px corner radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the output keeps the source size.
        return this.roundCrop(pool, toTransform);
    }

    private static Bitmap roundCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null source yields null, and no bitmap is taken from the pool.
        if(source == null) {
            return null;
        } else {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if(result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
            // The shader paints source pixels only inside the rounded rectangle.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
