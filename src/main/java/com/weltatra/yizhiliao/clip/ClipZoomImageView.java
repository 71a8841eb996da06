/*
 * Lets the user pan and pinch an image so that a chosen square of it can be cut out. Everything
 * runs through one shared matrix. onLayout resets it to a centered fit whenever a new drawable
 * arrives or the layout changes. Pinches reach onScale through the ScaleGestureDetector, and drags
 * follow the fingers in onTouchEvent. Each change then passes through keepClipCovered before
 * setImageMatrix shows it. clip() draws the view and cuts out the square, so setHorizontalPadding
 * has to be called before layout for the square to have the right size.
 */
package com.weltatra.yizhiliao.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under the crop window of ClipImageLayout. It starts scaled so that it just covers the
 * centered square that ClipImageBorderView draws, and can be pinched (up to 4 times that) and
 * dragged, but never so that the square shows anything but image.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Sets both the square's left offset and its side, which is the view width minus twice this
     * value.
     */
    private int horizontalPadding;
    /**
     * The scale at which the image just covers the square. Pinching is held between this value and
     * MAX_ZOOM times it.
     */
    private float minScale;
    /**
     * Forces the next layout to refit the image even when the view's bounds have not changed.
     */
    private boolean needsFit = true;
    private float lastX, lastY;
    /**
     * Zero means no touch is in progress, so the first event of any new touch resets the drag
     * anchor.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Without this flag the next layout would keep the old matrix, because its bounds are
        // unchanged.
        needsFit = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Drawables without a size report an intrinsic width of -1. Skipping them, and skipping a
        // zero view width, keeps the scale from becoming negative or infinite.
        if ((needsFit || changed) && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            float side = clipSize();
            // The larger ratio lets the shorter side fill the square. Example: a side of 1000 px
            // and an image of 2000×1000 give max(0.5, 1.0) = 1.0. The height fills the square
            // exactly and the width overflows it.
            minScale = Math.max(side / dw, side / dh);
            matrix.reset();
            matrix.postScale(minScale, minScale);
            // Centers the scaled image in the view, which is also where the square sits.
            matrix.postTranslate((getWidth() - dw * minScale) / 2f, (getHeight() - dh * minScale) / 2f);
            setImageMatrix(matrix);
            needsFit = false;
        }
    }

    private float clipSize() {
        return getWidth() - 2 * horizontalPadding;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading the x scale alone is enough, because every postScale here uses the same factor
        // on both axes.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = currentScale();
        float factor = detector.getScaleFactor();
        // Clamps the factor so the new scale stays between minScale and 4×minScale. Example: at
        // scale 1.0 with minScale 1.0, a factor of 0.8 becomes max(1.0, min(4.0, 0.8)) = 1.0, so
        // the image does not shrink.
        factor = Math.max(minScale / scale, Math.min(minScale * MAX_ZOOM / scale, factor));
        // Scaling about the focus point can pull an edge inside the square, which the next call
        // corrects.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepClipCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and dragging still runs during a pinch.
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers; a change in finger count restarts it.
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastPointerCount = count;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    // Moves by the change of the finger centroid since the previous event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepClipCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next touch then starts with a pointer count that differs from zero, which
                // resets the anchor.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Moves the image back so that its edges are not inside the crop square.
     */
    private void keepClipCovered() {
        Drawable d = getDrawable();
        // The image's bounds in view coordinates under the current matrix.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float clipLeft = horizontalPadding;
        float clipRight = getWidth() - horizontalPadding;
        float clipTop = (getHeight() - clipSize()) / 2f;
        float clipBottom = getHeight() - clipTop;
        float dx = 0, dy = 0;
        // Only one edge per axis is corrected. While the image is at least as large as the square,
        // pulling one edge back cannot uncover the other. Example: left 60 and clipLeft 40 give dx
        // = -20.
        if (rect.left > clipLeft) {
            dx = clipLeft - rect.left;
        } else if (rect.right < clipRight) {
            dx = clipRight - rect.right;
        }
        if (rect.top > clipTop) {
            dy = clipTop - rect.top;
        } else if (rect.bottom < clipBottom) {
            dy = clipBottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns what lies inside the crop square, at screen size.
     */
    public Bitmap clip() {
        // Creating a bitmap throws when the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int size = (int) clipSize();
        // The side is truncated to whole pixels.
        return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - size) / 2, size, size);
    }
}
