/*
 * Gives a TextView a shape background and a pressed text color, both built from styled XML
 * attributes while the view is being constructed. Every constructor passes its attributes to
 * readStyleParameters, which fills the shape fields and then calls initView. initView builds a
 * normal GradientDrawable and, when a pressed fill color is set, a pressed one, and installs both
 * through getBackground as a StateListDrawable. If a pressed text color was given, it then swaps
 * in a two-state text color.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.weltatra.yizhiliao.R;

public class ShapeTextView extends AppCompatTextView {
    /**
     * Pressed text color; 0, which is the default Color.TRANSPARENT, leaves the text colors as XML
     * set them.
     */
    protected int textColor;
    protected int strokeColor;
    protected int radius;// 矩形的圆角
    protected int solidColor;// 背景的颜色
    protected int strokeWidth; // 外框线的宽度
    protected int dashWidth; // 虚线的宽度 大于0时才有虚线样式
    protected int dashGap;// 虚线之间的间距

    private boolean isCircle; // 是否为 圆形

    protected int topLeftRadius;//左上角圆角
    protected int topRightRadius;//右上角圆角
    protected int bottomRightRadius;//右下角圆角
    protected int bottomLeftRadius;//左下角圆角
    /**
     * Pressed-state fill color; 0 means the pressed background looks the same as the normal one.
     */
    protected int solidTouchColor;

    public ShapeTextView(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    private static final int[] STATE_NORMAL = {-android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = {android.R.attr.state_pressed};

    /**
     * pressed color  selectColor
     * normal color   normalColor
     */
    private ColorStateList createColorStateList(int selectColor, int normalColor) {

        // ColorStateList uses the first matching state set, so the pressed entry comes first and
        // the empty set, which matches every state, serves as the fallback for the normal color.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        int[] colors = new int[]{selectColor, normalColor};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }


    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (isCircle) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (radius != 0) {
                gradientDrawable.setCornerRadius(radius);
            } else {
                // Used only when radius is 0: x and y radii per corner, top-left, top-right,
                // bottom-right, bottom-left, so bottomLeftRadius 12 alone rounds only the
                // bottom-left corner.
                gradientDrawable.setCornerRadii(
                        new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
            }
        }
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);

        GradientDrawable gradientDrawableTouch = null;
        // The default 0 leaves gradientDrawableTouch null; an explicit #00000000 is
        // indistinguishable from unset.
        if (solidTouchColor != 0) {//如果有设置点某颜色，则开启
            gradientDrawableTouch = new GradientDrawable();
            if (isCircle) {
                gradientDrawableTouch.setShape(GradientDrawable.OVAL);
            } else {
                gradientDrawableTouch.setShape(GradientDrawable.RECTANGLE);
                if (radius != 0) {
                    gradientDrawableTouch.setCornerRadius(radius);
                } else {
                    gradientDrawableTouch.setCornerRadii(
                            new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
                }
            }
            gradientDrawableTouch.setColor(solidTouchColor);
            // The pressed border is drawn in solidTouchColor instead of strokeColor, so it merges
            // with the pressed fill.
            gradientDrawableTouch.setStroke(strokeWidth, solidTouchColor, dashWidth, dashGap);
        }
        setBackgroundDrawable(getBackground(gradientDrawable, gradientDrawableTouch));
        if (textColor != 0) {
            // getCurrentTextColor still reports the color the superclass constructor applied from
            // XML, so with textColor red and android:textColor black the text is black normally
            // and red only while pressed.
            setTextColor(createColorStateList(textColor, getCurrentTextColor()));
        }
    }

    /**
     * The not-pressed entry is added first, and a null selectDrawable falls back to
     * normalDrawable, so the pressed look never goes blank.
     */
    public StateListDrawable getBackground(Drawable normalDrawable, Drawable selectDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_NORMAL, normalDrawable);
        drawable.addState(STATE_SELECTED, selectDrawable != null ? selectDrawable : normalDrawable);
        return drawable;
    }


    /**
     * 在构造函数之后回到，读取配置的style参数
     */
    protected void readStyleParameters(Context context, AttributeSet attrs) {
        // Indices are positions in the R.styleable.ShapeTextView array and must match its
        // attribute order; TRANSPARENT and 0 are the fallbacks when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        try {
            radius = a.getDimensionPixelSize(5, 0);
            bottomLeftRadius = a.getDimensionPixelSize(0, 0);
            bottomRightRadius = a.getDimensionPixelSize(1, 0);
            topLeftRadius = a.getDimensionPixelSize(11, 0);
            topRightRadius = a.getDimensionPixelSize(12, 0);
            solidColor = a.getColor(6, Color.TRANSPARENT);
            solidTouchColor = a.getColor(7, Color.TRANSPARENT);
            textColor = a.getColor(10, Color.TRANSPARENT);
            isCircle = a.getBoolean(4, false);
            strokeColor = a.getColor(8, Color.TRANSPARENT);
            strokeWidth = a.getDimensionPixelSize(9, 0);
            dashWidth = a.getDimensionPixelSize(3, 0);
            dashGap = a.getDimensionPixelSize(2, 0);
        } finally {
            a.recycle();
        }
        // initView reads every field set above, so it has to come last.
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
