/*
 * Glide transformation that center-crops an image to the requested size, then draws it with
 * rounded corners of a fixed pixel radius. It reuses a bitmap from Glide's pool when one is
 * available.
 */
package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornerTransformation extends BitmapTransformation {
    /**
     * Corner radius in pixels, computed once from dp with the system display density. For example,
     * 8 dp at density 3 gives 24.
     */
    private float radius = 0f;

    public RoundedCornerTransformation(Context context, int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        this.radius = dm.density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Rounding is applied to the output of TransformationUtils.centerCrop, so the corners match the final size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Falls back to a new bitmap when the pool returns none of this size and config.
        Bitmap target = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the cropped image's pixels, leaving the
        // corner areas outside the curves undrawn.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return target;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // adds the class name and the radius to the cache key
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
