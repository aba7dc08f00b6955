/*
 * Retrofit endpoints where the caller supplies the path through @Url, which is resolved against
 * the base URL unless it is absolute. The map overloads add each entry as a query parameter, for
 * POST too, and each reply parses to an ApiResultEntity wrapping a JsonElement.
 */
package com.pellarix.teacher.net.api;

import com.google.gson.JsonElement;
import com.pellarix.teacher.net.entity.ApiResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {


    @GET
    Observable<ApiResultEntity<JsonElement>> getMxApiData(@Url String url);

    @GET
    Observable<ApiResultEntity<JsonElement>> getMxApiData(@Url String url, @QueryMap Map<String, String> options);

    @POST
    Observable<ApiResultEntity<JsonElement>> postMxApiData(@Url String url);

    @POST
    Observable<ApiResultEntity<JsonElement>> postMxApiData(@Url String url, @QueryMap Map<String, String> options);
 }
