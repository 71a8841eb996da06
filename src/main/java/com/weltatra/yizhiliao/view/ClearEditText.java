/*
 * Adds a clear button to a text field, placing the icon in the end compound-drawable slot.
 * updateClearIcon shows it only while the field has focus and text, and it runs again on each
 * focus change and each edit. A tap released over the end area empties the text, which then hides
 * the icon through afterTextChanged.
 */
package com.weltatra.yizhiliao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.live.toyal.R;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getContext().getDrawable(R.drawable.ic_close);
        // setCompoundDrawablesRelative uses the drawable's own bounds, so without these the icon
        // would have zero size and not be drawn.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The slots are start, top, end and bottom; the other three are passed back unchanged so
        // drawables set in the layout survive.
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The icon sits at the end edge: the right one left-to-right, the left one right-to-left.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // For example, a width of 300, right padding of 10 and a 48-pixel icon make a
            // left-to-right tap count when x is above 242.
            boolean onIcon = rtl ? x < getPaddingLeft() + clearDrawable.getBounds().width()
                    : x > getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (onIcon) {
                setText("");
            }
        }
        // The event still reaches the superclass, so focus, cursor and keyboard handling go on as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
