/*
 * Adjusts the status bar for an activity: its background colour, whether its icons are drawn dark,
 * and whether the content view's root pads itself below it. Each method stands alone and works on
 * the activity's current window, so they can be called in any order once the content view is set.
 */
package com.pellarix.teacher.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏工具类
 */
public class MyStatusBarUtil {

    /**
     * Sets fitsSystemWindows on the first child of the content view, so the content stays below
     * the status bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no content view, or one with no child yet, there is nothing to change, so the call
        // does nothing instead of failing.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below API 21 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * dark: dark icons and text on a light status bar.
     */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Reading the current flags and changing only the light-status-bar bit keeps every
            // other system UI flag already set on the decor view.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
