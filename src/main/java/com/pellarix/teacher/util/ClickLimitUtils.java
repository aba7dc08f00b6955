package com.pellarix.teacher.util;

import java.util.Calendar;


public class ClickLimitUtils {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One shared timestamp, so an allowed click blocks all callers for a second.
     */
    private static long lastClickTime;

    // Allows a click only if more than MIN_CLICK_DELAY_TIME ms lie between it and the last allowed one
    public static boolean canClick() {
        boolean flag = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // abs lets clicks through after the clock jumps backwards.
        if (Math.abs(curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

}
