/*
 * Unwraps the server's ApiResultEntity envelope as an Rx map step. After logging msg, a false
 * success flag becomes a thrown ApiException carrying code and msg, so subscribers get onError;
 * otherwise data passes downstream.
 */
package com.pellarix.teacher.net.api;

import com.pellarix.teacher.net.entity.ApiResultEntity;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.functions.Function;

/**
 * <pre>
 * 　描述　默认的 ApiResultEntity<T> 数据结构接口返回 ，处理方式
 * 　    T 为我们需要的数据类型
 * </pre>
 */
public class ApiDefaultMapFunc<T> implements Function<ApiResultEntity<T>, T> {

    @Override
    public T apply(ApiResultEntity<T> apiResultEntity) {
        Log.i("double", "=========apiResult.msg=======" + apiResultEntity.msg + "========" + apiResultEntity.toString());
        if (!apiResultEntity.success) {
            throw new ApiException(apiResultEntity.code, apiResultEntity.msg);
        }
        return apiResultEntity.data;
    }
}
