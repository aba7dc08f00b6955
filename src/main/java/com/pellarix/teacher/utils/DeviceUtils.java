/*
 * Builds a device label from the manufacturer and model, joined by a space.
 */
package com.pellarix.teacher.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getDeviceImformation() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
