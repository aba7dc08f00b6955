/*
 * Lays the activity content under the status bar and paints the bar with a colour whose alpha
 * comes from a 0 to 1 factor.
 */
package com.pellarix.teacher.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容铺到状态栏下面，状态栏用给定颜色和透明度
 */
public class StatusBarUtil {

    /**
     * alpha runs from 0 (fully transparent) to 1 (the colour as given).
     */
    public static void immersive(Activity activity, int color, float alpha) {
        // setStatusBarColor exists only from Lollipop, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and
        // translucent status is not set, hence this pair of flag changes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The current flags are OR'd in, so earlier settings such as light status icons are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        float a = Math.max(0f, Math.min(1f, alpha));
        // Alpha is clamped to 0..1 and rounded, replacing the colour's own alpha: 0.5 gives 127.5
        // + 0.5 = 128.
        window.setStatusBarColor(Color.argb((int) (a * 255 + 0.5f), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
