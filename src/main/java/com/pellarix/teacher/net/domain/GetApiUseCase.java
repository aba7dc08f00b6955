/*
 * Static facade over ApiRequest's typed calls that adds threading. The request, envelope check and
 * Gson conversion run on the Rx io scheduler, and values or ApiException errors reach the
 * subscriber on the Android main thread. Each method returns a cold Observable, so nothing is sent
 * until it is subscribed.
 */
package com.pellarix.teacher.net.domain;

import com.pellarix.teacher.net.api.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GetApiUseCase {

    public static <T> Observable<T> get(final String url, final Class<T> clazz) {
        return ApiRequest.getInstance().getMxApiData(url, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> post(final String url, final Class<T> clazz) {
        return ApiRequest.getInstance().postMxApiData(url, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static <T> Observable<T> get(final String url,
                                        final Map<String, String> params, final Class<T> clazz) {
        return ApiRequest.getInstance().getMxApiData(url, params, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> post(final String url,
                                         final Map<String, String> params, final Class<T> clazz) {
        return ApiRequest.getInstance().postMxApiData(url, params, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
