/*
 * The createCircle runnable and onDraw share circleStartTimes: the runnable adds a timestamp every
 * speed ms while running is set, and onDraw turns each timestamp's age into a radius and an alpha,
 * dropping circles older than duration. onDraw asks for the next frame while any circle remains,
 * so the ripple animates without a separate animator. start begins the cycle and detaching from
 * the window ends it.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple shown while searching: every speed ms a new circle starts at the centre and grows to
 * half the shorter side over duration ms, fading out as it grows. The interpolator shapes both
 * the growth and the fading.
 */
public class WaveView extends View {

    private long duration = 2000;
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Its alpha is the base each circle's fade scales down from.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circleStartTimes = new ArrayList<>();
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circleStartTimes.add(System.currentTimeMillis());
                invalidate();
                // speed is read on each run, so setSpeed takes effect from the next circle.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Does nothing while the ripple already runs, so repeated calls don't add extra circles.
     */
    public void start() {
        if (!running) {
            running = true;
            post(createCircle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With running false and the post removed, no circle is added after detaching, and a later
        // start() can begin again.
        running = false;
        removeCallbacks(createCircle);
        circleStartTimes.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Saved and restored below so every frame fades from the same base and the colour's own
        // alpha is kept.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = circleStartTimes.iterator();
        while (it.hasNext()) {
            // Example: duration 2000 and a circle started 500 ms ago gives 0.25; with the linear
            // interpolator its radius is a quarter of maxRadius and its alpha 75% of the base.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * value, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!circleStartTimes.isEmpty()) {
            // Redrawing stops once every circle has expired; the next new circle invalidates
            // again.
            postInvalidateOnAnimation();
        }
    }
}
