/*
 * Sets the look of an activity's status and navigation bars. The two shorter entry points pass
 * both dark flags as false to the six-argument method, which picks a path by SDK level. On KitKat
 * it only makes the status bar translucent. On Lollipop and later it clears translucency, passes
 * the dark flags and the fill-up choice to LightStatusBarUtils, and then paints both bar colors.
 * Any exception is printed and swallowed, so a failure can leave the window only partly set up.
 */
package com.pellarix.teacher.utils.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class ImmersiveManage {

    /**
     * Unlike the four-argument overload, this has no SDK gate, so the KitKat path of the main
     * method can still run.
     */
    public static void immersiveAboveAPI19(AppCompatActivity activity, int color, int navigationColor, boolean isFitsSystemWindows) {
        immersiveAboveAPI23(activity, false, false, color, navigationColor, isFitsSystemWindows);
    }


    public static void immersiveAboveAPI23(Activity activity, int color, int navigationColor, boolean fitSystemWindow) {
        // Below Android M this overload does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            immersiveAboveAPI23(activity, false, false, color, navigationColor, fitSystemWindow);
        }
    }

    public static void immersiveAboveAPI23(Activity activity, boolean isDark, boolean isNavDark, int color, int navigationColor, boolean fitSystemWindow) {
        try {
            boolean isFillUpWindow;
            Window window = activity.getWindow();
            // KitKat has no setStatusBarColor, so only the translucent flag is applied and both
            // color arguments are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(isDark && isNavDark) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // isFillUpWindow is true only for color 0, the fully transparent ARGB value.
                    isFillUpWindow = color == 0;
                    LightStatusBarUtils.setLightStatusBar(activity, isDark, isNavDark, isFillUpWindow, fitSystemWindow);
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colors set below to
                    // be drawn.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }else if(!isDark && !isNavDark){
                    // requestFeature throws once content has been set, so this path must run
                    // before setContentView. Such an exception lands in the catch and skips the
                    // bar colors.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    isFillUpWindow = color == 0;
                    LightStatusBarUtils.setLightStatusBar(activity, isDark, isNavDark, isFillUpWindow, fitSystemWindow);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }else if(!isDark && isNavDark){
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    isFillUpWindow = color == 0;
                    LightStatusBarUtils.setLightStatusBar(activity, isDark, isNavDark, isFillUpWindow, fitSystemWindow);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }else if(isDark && !isNavDark){
                    //暂时不支持
                    return;
                }
                // Reached only for the three handled flag combinations, because dark status with
                // light navigation returns above without touching the colors.
                window.setStatusBarColor(color);
                window.setNavigationBarColor(navigationColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
