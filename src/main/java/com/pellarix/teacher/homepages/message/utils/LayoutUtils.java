/*
 * Static helpers that read display metrics and dimensions from the Resources of
 * MineApplication.getInstance(); every result is in pixels.
 */
package com.pellarix.teacher.homepages.message.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pellarix.teacher.app.MineApplication;

/**
 * 屏幕尺寸与 dp 换算, 取应用的 Resources, 不需要传 Context
 */
public class LayoutUtils {

    private static Resources getResources() {
        return MineApplication.getInstance().getResources();
    }

    public static int dp2Px(int dp) {
        return dp2Px((float) dp);
    }

    public static int dp2Px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating. At
        // density 2.75, 3 dp gives 8.25 + 0.5, which becomes 8, and 5 dp gives 13.75 + 0.5, which
        // becomes 14.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidthPixels() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getHeightPixels() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度(px), 系统没有给出时为 0
     */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks the height up by name in the platform's own resources; getIdentifier returns 0
        // when no such resource exists.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
