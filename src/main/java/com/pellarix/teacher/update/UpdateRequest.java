/*
 * Provides one lazily created Retrofit instance for update requests, built on an OkHttp client
 * with a 10-second connect timeout, a 5-second read timeout and a Gson converter. The base host
 * comes from ApiRequest.isRelease() when the instance is first built, so later changes to that
 * flag do not affect the shared instance.
 */
package com.pellarix.teacher.update;

import com.pellarix.teacher.net.api.ApiRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateRequest {

    private static UpdateRequest sHttpRequest;
    private Retrofit mRetrofit;

    private UpdateRequest(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();

        this.mRetrofit = new Retrofit.Builder()
                .baseUrl(getSoftUpdateUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String getSoftUpdateUrl(){
        boolean isRelease = ApiRequest.isRelease();
        if (isRelease)
            return  "https://soft.update.example";
        else
            return  "https://soft.test.update.example";
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building a client.
     */
    public static UpdateRequest getInstanse() {
        if (sHttpRequest == null){
            synchronized (UpdateRequest.class){
                if (sHttpRequest == null){
                    sHttpRequest = new UpdateRequest();
                }
            }
        }
        return sHttpRequest;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
