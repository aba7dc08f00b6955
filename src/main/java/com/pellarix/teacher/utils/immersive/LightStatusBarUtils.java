/*
 * Sets status and navigation bar icon shades and layout flags on the activity's decor view, then
 * applies fitsSystemWindows to the root of the activity's content.
 */
package com.pellarix.teacher.utils.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏、导航栏图标深浅色
 */
public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean isDark, boolean isNavDark, boolean isFillUpWindow, boolean fitSystemWindow) {
        View decor = activity.getWindow().getDecorView();
        // Flags start from zero and replace all current ones. Layout flags set earlier, for
        // example by StatusBarUtil.immersive, are dropped unless isFillUpWindow adds them back.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (isFillUpWindow) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // isDark asks for dark icons, which the light-status-bar flag gives. It exists only from
        // M, and light navigation icons only from O, so older versions keep light icons.
        if (isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (isNavDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // Only the first child of android.R.id.content changes, which is the root of the
            // layout the activity set.
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindow);
        }
    }
}
