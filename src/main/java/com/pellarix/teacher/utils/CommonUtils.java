/*
 * Forwards soft keyboard show and hide calls unchanged to KeyboardUtil.
 */
package com.pellarix.teacher.utils;

import android.content.Context;
import android.view.View;

/**
 * 通用工具类
 */
public class CommonUtils {

    public static void showSoftInput(Context context, View view) {
        KeyboardUtil.showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtil.hideSoftInput(context, view);
    }
}
