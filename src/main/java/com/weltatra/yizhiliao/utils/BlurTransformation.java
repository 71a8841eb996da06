/*
 * Glide bitmap transformation that tints an image with a color and then blurs it with
 * RenderScript's intrinsic blur. Because that blur accepts a radius of at most 25, larger radii
 * are reached by drawing the image into a smaller bitmap, blurring it at 25 and scaling the result
 * back to the source size.
 */
package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private float radius;
    private float blurScale = 1.0f;
    private Context context;
    private int color;

    public BlurTransformation(final Context context, final float radius) {
        this(context, radius, 0);
    }

    public BlurTransformation(final Context context, final float radius, final int color) {
        this.context = context;

        // RenderScript模糊半径最大为25，超出部分通过缩小图片实现
        if (radius > 25) {
            // A radius of 50 gives blurScale 2 and a blur radius of 25: the image is blurred at
            // half size, so once it is enlarged the blur spans twice as many pixels.
            blurScale = radius / 25f;
            this.radius = 25f;
        } else {
            this.radius = radius;
        }

        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                            int outWidth, int outHeight) {
        boolean notZoom = blurScale == 1.0f;
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();
        // With blurScale 2, a 400×300 input becomes a 200×150 working bitmap taken from the pool.
        final int scaledWidth = notZoom ? width : (int) (width / blurScale);
        final int scaleHeight = notZoom ? height : (int) (height / blurScale);

        Bitmap source = pool.get(scaledWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        // If pool.get gives null, a new bitmap of the scaled size is created.
        if (source == null) {
            source = Bitmap.createBitmap(scaledWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(source);
        if (blurScale != 1.0f) {
            canvas.scale(1 / blurScale, 1 / blurScale);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the color only over the image's non-transparent pixels; the default
        // color 0 is fully transparent and leaves them as drawn.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);

        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        // The blurred pixels are copied back into source, so that one bitmap carries the result;
        // rs.destroy then frees the RenderScript context created for this call.
        output.copyTo(source);

        rs.destroy();

        // Without scaling, the working bitmap itself is returned; otherwise it is enlarged to the
        // original size and recycled, since only the enlarged copy is handed back.
        if (notZoom) {
            return source;
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        source.recycle();
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
