/*
 * Declares the Retrofit call that fetches update data, sending caller-supplied query parameters
 * plus an auto_update flag.
 */
package com.pellarix.teacher.update;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UpdateApiService {

    @GET("json.php?do=Update")
    Call<UpdateResultPoJo> getUpdateData(@QueryMap Map<String, String> params, @Query("auto_update") boolean auto_update );



}
