/*
 * Stacks a ClipZoomImageView and a ClipImageBorderView at full size, adding the border second so
 * it draws on top. It keeps their horizontal padding equal so the frame the user sees matches the
 * area clip() cuts. Images are sent to the zoom view, and getClippedBitmap returns that view's
 * clip() result.
 */
package com.weltatra.yizhiliao.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{
    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;
    /**
     * 水平方向的边距
     */
    private int horizontalPadding = 0;


    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        // Both children fill the layout, so the overlay's coordinates line up with the image
        // view's.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }


    /**
     * 裁切图片
     *
     * @return
     */
    public Bitmap getClippedBitmap()
    {
        return zoomImageView.clip();
    }

    /**
     * 设置水平方向的padding
     *
     */
    public void setHorizontalPadding(int mHorizontalPadding)
    {
        // Stores the value and passes it on to the child views.
        this.horizontalPadding = mHorizontalPadding;
        // Takes pixels, unlike the dp field value that the constructor converts.
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        zoomImageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable)
    {
        zoomImageView.setImageDrawable(drawable);
    }
}
