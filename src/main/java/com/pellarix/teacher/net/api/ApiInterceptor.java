/*
 * OkHttp interceptor, registered once in ApiRequest's client, that resends every request with an
 * Authorization header holding the current login token and a JSON Content-Type header. URL, method
 * and body are carried over as they were.
 */
package com.pellarix.teacher.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.wxapi.LoginAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiInterceptor implements Interceptor {
    static final String TAG = "ApiInterceptor";

    /**
     * Initialization-on-demand holder: the JVM builds the single instance lazily and thread-safely
     * the first time SingletonHolder is touched.
     */
    public static ApiInterceptor getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static final ApiInterceptor instance = new ApiInterceptor();
    }

    public void init(Context context) {


    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder oldHttpUrl = request.url().newBuilder();
        Response response;

        // Read on each request, so a token obtained after login is used by the next call without
        // rebuilding the client. With no token the header is still sent, with an empty value.
        String token = LoginAPI.get().getToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        LogUtil.i("double", "token=====apiinter===" + (TextUtils.isEmpty(token) ? "empty" : "present"));

        Map<String, String> headers = new HashMap<>();
        Set<String> headerNames = request.url().queryParameterNames();
        for (String headerName : headerNames) {
            if (TextUtils.isEmpty(headerName)) {
                continue;
            }
            String headerValue = request.url().queryParameter(headerName);
            headers.put(headerName, headerValue);
        }

        HttpUrl authorizedUrlBuilder = oldHttpUrl
                .build();
        // addHeader appends rather than replaces, so a request that already carries either header
        // ends up with two values for it.
        Request.Builder newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(authorizedUrlBuilder)
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "application/json");


        Request build = newRequest.build();
        LogUtil.i("doublepww", "newUrl============" + authorizedUrlBuilder);
        response = chain.proceed(build);
        return response;
    }

}
