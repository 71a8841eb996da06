/*
 * Draws the crop frame over the image: a square as wide as the view minus the horizontal padding
 * on each side, centered vertically. The square is outlined in the border color, and the four
 * areas around it are filled with translucent black. Its size is recomputed from the current width
 * and height on every draw, so it follows layout changes and the padding set by ClipImageLayout.
 */
package com.weltatra.yizhiliao.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding ;
    /**
     * 绘制的矩形的宽度
     */
    private int clipSize;
    /**
     * Height of the shaded band above and below the square.
     */
    private int verticalOffset;//偏移高度
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int borderWidth = 1;
    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts the 1dp default into pixels, for example 3px at a density of 3.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 1080 and padding of 40 give a 1000px square. With a height of 1920
        // the offset is (1920-1000)/2 = 460.
        clipSize = getWidth() - 2*horizontalPadding;
        verticalOffset = (getHeight() - clipSize) / 2;

        // #aa000000 is black at alpha 0xaa, about two thirds opaque.
        paint.setColor(Color.parseColor("#aa000000"));
        // 设置Style为FILL
        paint.setStyle(Paint.Style.FILL);
        // 绘制左边阴影区域
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 绘制右边阴影区域
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // 绘制上边阴影区域
        canvas.drawRect(horizontalPadding, 0, getWidth()-horizontalPadding, verticalOffset, paint);
        // 绘制下边阴影区域
        canvas.drawRect(horizontalPadding, getHeight()-verticalOffset, getWidth()-horizontalPadding, getHeight(), paint);

        // 设置画笔颜色
        paint.setColor(borderColor);
        // The stroke is centered on the square's edges, so half of its width lies over the shaded
        // area.
        paint.setStrokeWidth(borderWidth);
        // 设置Style为STROKE
        paint.setStyle(Paint.Style.STROKE);
        // 绘制矩形中间区域边框
        canvas.drawRect( horizontalPadding,
                verticalOffset, getWidth() - horizontalPadding,
                getHeight() - verticalOffset, paint);

    }
    /**
     * Does not trigger a redraw by itself; the new value takes effect on the next onDraw.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;

    }

}
