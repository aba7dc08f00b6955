/*
 * Finds the name of the current process, or of any pid, by scanning the running app processes that
 * ActivityManager reports.
 */
package com.pellarix.teacher.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 此类获取应用的进程信息
 */
public class ProcessUtils {
    /**
     * 获取当前的进程Name
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }

        // Delegates with this process's pid; a null context gives an empty string.
        return getProcessName(context, getPid());
    }

    /**
     * 获取当前的进程ID
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * 获取指定进程ID的Name
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null || list.isEmpty()) {
            return "";
        }


        for (ActivityManager.RunningAppProcessInfo rapi : list) {
            try {
                if (rapi.pid == pid) {
                    return rapi.processName;
                }
            } catch (Exception e) {
            }
        }

        // An empty string means the lookup could not run (null context, no ActivityManager, or an
        // empty list); null means the list had no entry for pid.
        return null;
    }
}
