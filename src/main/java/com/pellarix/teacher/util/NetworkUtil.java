/*
 * Answers whether the device has a usable network now. A single shared, stateless instance queries
 * ConnectivityManager through the application Context.
 */
package com.pellarix.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellarix.teacher.app.MineApplication;

/**
 * 网络状态工具：用 Application 的 Context 查询当前网络
 */
public class NetworkUtil {

    /**
     * Created eagerly and holding no state, so every caller shares one object without
     * synchronisation.
     */
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * true when there is an active network that is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MineApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request made right away can
        // still fail.
        return info != null && info.isConnectedOrConnecting();
    }
}
