package com.pellarix.teacher.update;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 版本更新
 */
public class UpdateUtils {

    public static void checkUpdate(FragmentActivity activity) {
    }

    public static void forceUpdate(Activity activity, UpdateDataPoJo info) {
    }
}
