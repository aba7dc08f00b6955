/*
 * Supplies client details for feedback: the app's version name and a per-install identifier kept
 * in private SharedPreferences.
 */
package com.pellarix.teacher.homepages.mine.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 反馈里带上的客户端信息
 */
public class Commons {

    private static final String PREFS_NAME = "feedback_commons";
    private static final String KEY_UUID = "uuid";

    /**
     * 应用版本名, 取不到时返回 ""
     */
    public static String getStringTypeVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 本机标识: 第一次调用时生成并保存, 之后一直返回同一个值
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once. The synchronized method stops two first calls in this process from each saving
            // a different value.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
