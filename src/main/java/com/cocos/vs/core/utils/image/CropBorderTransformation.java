/*
 * Glide transformation that crops a bitmap to its centred square and draws it as a circle inside a
 * ring of borderColor. transform takes a square bitmap from the pool and paints the source into it
 * through a shader shifted to the centre, then strokes the ring on top. The result is wrapped as a
 * BitmapResource, so Glide can return it to the pool once released.
 */
package com.cocos.vs.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class CropBorderTransformation implements Transformation<Bitmap> {

    /**
     * Supplies the output bitmap and receives it back through the returned resource.
     */
    private BitmapPool mBitmapPool;
    private float borderWidth;
    private int borderColor;

    public CropBorderTransformation(Context context, float borderWidth, int borderColor) {
        this(Glide.get(context).getBitmapPool());
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * Used alone, this constructor leaves borderWidth and borderColor at 0.
     */
    public CropBorderTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }


    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();

        // Example: a 200x100 source gives size 100, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            // Fallback when the pool returns no bitmap of this size and config.
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifting the shader by -x, -y makes bitmap point (50, 0) of the example land at
            // canvas origin, so the centre square is drawn.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;

        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);//这应该是像素的宽度
        borderPaint.setAntiAlias(true);
        // Example with borderWidth 4 and r 50: the image circle has radius 46, and the stroke is
        // centred at 48, spanning 46 to 50. The ring therefore touches the image edge and stays
        // inside the bitmap.
        float borderRadius = r - borderWidth / 2;
        canvas.drawCircle(r, r, r - borderWidth, paint);
        canvas.drawCircle(r, r, borderRadius, borderPaint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
