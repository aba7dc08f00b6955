/*
 * Keeps the process-wide Application instance and starts crash handling, login, the request
 * interceptor and analytics in onCreate, in that order. Activities register and unregister
 * themselves through addActivity_ and removeActivity_, so removeALLActivity_ can finish them all
 * at once.
 */
package com.pellarix.teacher.app;

import android.app.Activity;
import android.app.Application;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.BuildConfig;
import com.pellarix.teacher.net.api.ApiInterceptor;
import com.pellarix.teacher.util.crach.CrashHandler;
import com.pellarix.teacher.wxapi.LoginAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the instance for the whole process, a stack of registered activities,
 * and starts crash logging, the saved session, the request interceptor and analytics.
 */
public class MineApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MineApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static MineApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        LoginAPI.get().init();
        ApiInterceptor.getInstance().init(this);
        AnalyticsUtils.init(this, BuildConfig.CHANNEL_VALUE);
    }

    //入栈
    public void addActivity_(Activity activity) {
        // Duplicates are skipped, so an activity registered twice still needs only one remove.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    //出栈
    public void removeActivity_(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity and empties the stack.
     */
    public void removeALLActivity_() {
        // Iterates a copy, so removeActivity_ calls made while activities finish cannot change the
        // list under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities already finishing are skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
