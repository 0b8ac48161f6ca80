/*
 * A Glide transformation. transform() draws the source into a pool bitmap that is sampling times
 * smaller, then blurs its pixel array with boxBlur. Each boxBlur call blurs the rows and writes
 * the image transposed. The call with width, height followed by the call with the sizes swapped
 * therefore blurs both axes and restores the orientation. The disk cache key includes radius and
 * sampling, so each setting is cached apart.
 */
package com.cocos.vs.core.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image: it is scaled down by sampling, then box-blurred with radius px three times
 * (close to a Gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be at least 1, since 0 divides by zero. Example: a 400x300 source with
        // sampling 4 gives 100x75, and Math.max keeps a tiny source at 1 px per side.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas makes the whole source land inside the smaller bitmap, and the filter
        // flag smooths the down-sampling.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, width, height);
            pixels = boxBlur(pixels, height, width);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs each row of a w x h image and returns it transposed (h x w), so two calls blur both
     * directions.
     */
    private int[] boxBlur(int[] in, int w, int h) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            // Sums over the window [x - radius, x + radius], moved along the row.
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            // Seeds the window for x = 0 with pixels 0..radius, clipped to the row. n counts only
            // real pixels, so pixels near the edges average fewer neighbours instead of padding.
            // The unsigned shift keeps alpha within 0..255.
            for (int i = 0; i <= Math.min(radius, w - 1); i++) {
                int c = in[y * w + i];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
            for (int x = 0; x < w; x++) {
                // Each channel is the truncated mean of the n pixels now in the window. Example
                // with radius 2 and w 5: x=0 averages pixels 0..2, x=1 averages 0..3, x=2 averages
                // 0..4, x=3 averages 1..4 and x=4 averages 2..4.
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                // Adds the pixel that enters the window for x + 1; the next block removes the
                // pixel at x - radius, which leaves it.
                if (x + radius + 1 < w) {
                    int c = in[y * w + x + radius + 1];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                if (x - radius >= 0) {
                    int c = in[y * w + x - radius];
                    a -= c >>> 24;
                    r -= (c >> 16) & 0xff;
                    g -= (c >> 8) & 0xff;
                    b -= c & 0xff;
                    n--;
                }
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("com.cocos.vs.core.transform.BlurTransformation" + radius + "," + sampling)
                .getBytes(Charset.forName("UTF-8")));
    }
}
