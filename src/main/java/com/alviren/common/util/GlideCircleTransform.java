/*
 * Glide transformation that crops a bitmap to a circle and is keyed in Glide's disk cache by its
 * class name.
 */
package com.alviren.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形图片转换
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Fixed bytes fed to the cache key, so every instance counts as the same transformation and
     * cached crops are reused.
     */
    private static final byte[] ID_BYTES = GlideCircleTransform.class.getName().getBytes(Charset.forName("UTF-8"));

    /**
     * The context is not used, and the object keeps no state.
     */
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
