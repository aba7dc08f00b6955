/*
 * Exchanges the login code from the start Intent for a user through a blocking network call on the
 * IntentService worker thread, then reports the outcome to LoginAPI on the main thread. On success
 * the user is stored under the "UserInfo" preference key and handed to LoginAPI before onSuccess
 * is posted, so listeners find it already set. A body carrying LoginAPI.FRESSZE_CODE goes to
 * onFressze, and any other failure or thrown exception goes to onFail.
 */
package com.pellarix.teacher.wxapi.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.net.entity.ApiResultEntity;
import com.pellarix.teacher.utils.DeviceUtils;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import retrofit2.Call;
import retrofit2.Response;

public class LoginService extends IntentService {

    public LoginService() {
        super("LoginService");
    }

    /**
     * Shared by all instances and bound to the main looper, so every LoginAPI callback runs on the
     * UI thread rather than on the worker.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a "code" extra is ignored and no callback fires.
        if (intent.hasExtra("code")) {
            final Call<ApiResultEntity<UserInfo>> call = UserUseCase.getWxLoginBean(intent.getStringExtra("code"), DeviceUtils.getDeviceImformation());
            try {
                final Response<ApiResultEntity<UserInfo>> response = call.execute();
                // Success needs all four conditions: a response, a body, code 200 and non-null
                // data. A 200 with null data takes the failure branch.
                if (null != response && response.body() != null && response.body().code == 200
                        && null != response.body().data) {
                    PreferencesUtils.get().putObject("UserInfo", response.body().data);
                    LoginAPI.get().setUserInfo(response.body().data);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoginAPI.get().onSuccess();

                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != response && response.body() != null
                                    && response.body().code == LoginAPI.FRESSZE_CODE) {
                                LoginAPI.get().onFressze(true);
                            } else {
                                LoginAPI.get().onFail("登陆失败");
                            }
                        }
                    });
                }
            } catch (final Exception e) {
                // The exception's toString text becomes the failure message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoginAPI.get().onFail(e.toString());
                    }
                });
            }
        }
    }

    /**
     * This is a started service only; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
