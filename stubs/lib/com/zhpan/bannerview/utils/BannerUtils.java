/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public class BannerUtils {

    /**
     * dp to px with the system display density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
