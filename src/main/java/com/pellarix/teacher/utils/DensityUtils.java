/*
 * Converts dp to pixels using the display density, rounding to nearest: 10 dp at density 2.75
 * gives 27.5 + 0.5, so 28.
 */
package com.pellarix.teacher.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
