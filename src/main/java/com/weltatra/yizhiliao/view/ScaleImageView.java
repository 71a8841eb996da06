/*
 * Image view that grows to 1.2x on press and eases back to normal size on release or cancel,
 * driven by its own touch listener set in the constructor.
 */
package com.weltatra.yizhiliao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView implements View.OnTouchListener {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Growing takes 100 ms and shrinking back takes 800 ms.
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(800).start();
                break;
        }
        // Returns true only for views that are neither clickable nor long-clickable; otherwise
        // false lets onTouchEvent run, so click listeners still fire.
        return !v.isClickable() && !v.isLongClickable();
    }

}
