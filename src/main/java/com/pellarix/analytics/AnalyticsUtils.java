/*
 * Wraps the Umeng analytics SDK. init configures it with a channel, automatic page collection and
 * crash capture, and the two push methods turn varargs into event calls.
 */
package com.pellarix.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 数据统计工具类
 */
public class AnalyticsUtils {

    /**
     * 初始化数据统计工具类
     */
    public static void init(Context applicationContext, String channel) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(applicationContext, "YOUR_UMENG_APP_KEY",
                channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        //统计崩溃产生的错误
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * 事件统计
     *
     * @param context Context
     * @param eventId 事件ID，可附带一个参数值
     */
    public static void pushEvent(Context context, String... eventId) {
        // Zero ids do nothing, one sends a plain event, and two send the id with one value; three
        // or more are ignored.
        if (eventId.length <= 0) {
            return;
        }
        if (eventId.length == 1) {
            MobclickAgent.onEvent(context, eventId[0]);
        } else if (eventId.length == 2) {
            MobclickAgent.onEvent(context, eventId[0], eventId[1]);
        }
    }

    /**
     * 添加事件属性
     *
     * @param context Context
     * @param eventId 事件ID
     * @param params  事件属性:格式为，参数名,参数值,参数名,参数值
     */
    public static void pushEventMap(Context context, String eventId, String... params) {
        if (params.length <= 0) {
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        // Params are read as name, value pairs, so an odd trailing name is dropped (5 params give
        // 2 pairs), and a repeated name keeps its last value.
        int length = params.length / 2;
        for (int i = 0; i < length; i++) {
            paramMap.put(params[2 * i], params[2 * i + 1]);
        }
        MobclickAgent.onEventObject(context, eventId, paramMap);
    }
}
