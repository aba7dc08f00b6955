/*
 * Reads the screen width in pixels from the system display metrics, without needing a Context.
 */
package com.pellarix.teacher.update;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class DimenUtils {

    /**
     * 屏幕宽度（px），取系统的显示参数，不需要 Context
     */
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
