package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.o.a0.e_2;
import com.bumptech.glide.load.q.d.f_2;
import com.bumptech.glide.load.q.d.y;

import java.security.MessageDigest;

/**
 * The corner radius is fixed in pixels when the object is built. All bitmaps get the same
 * rounding.
 */
public class RoundedCornerTransformation extends f_2 {
    private float radius = 0f;

    public RoundedCornerTransformation(Context context, int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The radius uses the system display density, e.g. 8 dp at density 3.0 gives 24 px.
        this.radius = dm.density * dp;
    }

    @Override
    protected Bitmap a(e_2 pool, Bitmap source, int outWidth, int outHeight) {
        // Rounding is applied to the output of y.a, so the corners match the final size.
        Bitmap bitmap = y.a(pool, source, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(e_2 pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rect can stay
        // transparent.
        Bitmap target = pool.a(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // With CLAMP and a rect the same size as the source, the image is drawn pixel-for-pixel
        // and only inside the rounded shape.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return target;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // adds nothing to the cache key
    }
}
