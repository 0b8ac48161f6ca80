/*
 * Delegates to Glide's TransformationUtils.circleCrop, which produces a circular bitmap sized from
 * outWidth and outHeight. The cache key is one fixed byte string with no parameters, so every
 * instance shares cached results.
 */
package com.cocos.vs.core.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the centre of the image to a circle.
 */
public class CircleCropTransformation extends BitmapTransformation {

    /**
     * Encoded once and fed to the digest as the whole cache key.
     */
    private static final byte[] ID = "com.cocos.vs.core.transform.CircleCropTransformation".getBytes(Charset.forName("UTF-8"));

    public CircleCropTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
