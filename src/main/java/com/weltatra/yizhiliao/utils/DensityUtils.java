package com.weltatra.yizhiliao.utils;

import android.content.Context;

public class DensityUtils {

    /** dp to whole pixels for the context's screen density, rounded to the nearest. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
