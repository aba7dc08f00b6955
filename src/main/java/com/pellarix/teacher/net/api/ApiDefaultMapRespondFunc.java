package com.pellarix.teacher.net.api;

import io.reactivex.functions.Function;

import retrofit2.Response;

/**
 * <pre>
 * 　描述　直接获取 response 格式的数据，处理方式
 * 　    T 为我们需要的数据类型
 * </pre>
 */
public class ApiDefaultMapRespondFunc<T> implements Function<Response<T>, T> {

    @Override
    public T apply(Response<T> tResponse){

        // Only the body is kept. For non-2xx responses Retrofit sets body to null.
        return tResponse.body();
    }
}
