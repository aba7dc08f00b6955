/*
 * Writes info messages to logcat; String.valueOf turns a null message into the text null.
 */
package com.pellarix.teacher.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
