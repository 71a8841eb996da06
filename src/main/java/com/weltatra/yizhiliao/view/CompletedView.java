/*
 * Draws an upload overlay on each redraw: a translucent fill over the whole view, a faint full
 * circle, a white arc whose sweep follows the progress, and the percentage centred inside.
 * setProgress clamps the value and invalidates the view so onDraw runs again.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress over a media cell: the cell is dimmed, a ring fills clockwise from the top
 * and the percentage is written in its middle. Progress is a percentage, 0 to 100.
 */
public class CompletedView extends View {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float strokeWidth;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps the value to 0..100, so 120 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's radius is a quarter of the shorter side: a 200 by 160 view gives 40.
        float radius = Math.min(getWidth(), getHeight()) / 4f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.WHITE);
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle 0 is three o'clock, so -90 starts the arc at the top; a progress of 25 sweeps 90
        // degrees.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this baseline centres the text: an ascent of -13 and a descent of
        // 3 put it 5 below cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
