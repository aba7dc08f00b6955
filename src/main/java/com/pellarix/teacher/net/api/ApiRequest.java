/*
 * Builds the app's single Retrofit client and exposes it in two ways. Typed helpers call
 * ApiService by URL, unwrap the ApiResultEntity envelope and convert its data with Gson. Static
 * wrappers unwrap the envelope and move work to the io scheduler, delivering on the main thread.
 * The client, its interceptor and the ApiService proxy are each created lazily once and shared,
 * and the base URL is fixed when the class loads.
 */
package com.pellarix.teacher.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pellarix.teacher.net.entity.ApiResultEntity;
import com.pellarix.teacher.utils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest {

    public static final String URL_HELP = "https://docs.example/books/share/help";
    private static final int READ_TIMEOUT = 100;
    private static final int CONNECT_TIMEOUT = 50;
    /**
     * Evaluated once at class load, and the Retrofit instance copies it in its constructor, so a
     * later change to the stored baseUrl preference only takes effect in a new process.
     */
    public static String BASE_API = getBaseApi();
    static String getBaseApi(){
      String m=  PreferencesUtils.get().getString("baseUrl");
      if(!TextUtils.isEmpty(m)){
          return m;
      }else {
          // isRelease returns true, so without a saved non-empty override this picks the first
          // host.
          return  isRelease() ? "https://hub.example/" : "http://hub-test.example/";
      }
    }

    private Retrofit retrofit;

    public static  String configureUrl="";
    private static ApiService mService;
    private static ApiRequest mInstance;

    public static ApiRequest getInstance() {
        if (mInstance == null) {
            synchronized (ApiRequest.class) {
                if (mInstance == null) {
                    mInstance = new ApiRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * The service proxy is created once from the shared Retrofit instance and cached for every
     * later call.
     */
    public static ApiService apiService() {
        if (mService == null) {
            synchronized (ApiRequest.class) {
                if (mService == null) {
                    mService = getInstance().create(ApiService.class);
                }
            }
        }
        return mService;
    }


    private ApiRequest() {

        OkHttpClient okClient = new OkHttpClient();
        OkHttpClient.Builder okClientBuilder = okClient.newBuilder();
        // OkHttp retries silently on connection failures. The connect timeout is 50 seconds, and
        // reads and writes each allow 100 seconds.
        okClientBuilder.retryOnConnectionFailure(true);
        okClientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        okClientBuilder.writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        okClientBuilder.addInterceptor(ApiInterceptor.getInstance());
        // Retrofit asks converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets the first chance at each response body, before Gson.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClientBuilder.build())
                .baseUrl(BASE_API)
                .build();
    }

    public <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }


    /**
     * Two map steps. The first throws ApiException when success is false; the second turns the raw
     * data JsonElement into clazz with a fresh Gson, e.g. {"id":1} into a model with an id field.
     */
    public <T> Observable<T> getMxApiData(String url, final Class<T> clazz) {

        return apiService().getMxApiData(url)
                .map(new ApiDefaultMapFunc<JsonElement>())
                .map(new Function<JsonElement, T>() {
                    @Override
                    public T apply(JsonElement jsonElement) {
                        return new Gson().fromJson(jsonElement, clazz);
                    }
                });
    }

    public <T> Observable<T> postMxApiData(String url, final Class<T> clazz) {

        return apiService().postMxApiData(url)
                .map(new ApiDefaultMapFunc<JsonElement>())
                .map(new Function<JsonElement, T>() {
                    @Override
                    public T apply(JsonElement jsonElement) {
                        return new Gson().fromJson(jsonElement, clazz);
                    }
                });
    }

    /**
     * Same pipeline as the one-argument form; each params entry is appended to the URL as a query
     * parameter.
     */
    public <T> Observable<T> getMxApiData(String url, Map<String, String> params, final Class<T> clazz) {
            return apiService().getMxApiData(url, params)
                    .map(new ApiDefaultMapFunc<JsonElement>())
                    .map(new Function<JsonElement, T>() {
                        @Override
                        public T apply(JsonElement jsonElement) {
                            return new Gson().fromJson(jsonElement, clazz);
                        }
                    });

    }

    public <T> Observable<T> postMxApiData(String url, Map<String, String> params, final Class<T> clazz) {
        return apiService().postMxApiData(url, params)
                .map(new ApiDefaultMapFunc<JsonElement>())
                .map(new Function<JsonElement, T>() {
                    @Override
                    public T apply(JsonElement jsonElement) {
                        return new Gson().fromJson(jsonElement, clazz);
                    }
                });

    }

    /**
     * For callers holding their own envelope Observable: it unwraps the envelope, subscribes on
     * the io scheduler, and delivers both results and ApiException errors on the Android main
     * thread.
     */
    public static <T> Observable<T> observableHandle(Observable<ApiResultEntity<T>> observable) {
        return observable.map(new ApiDefaultMapFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw Retrofit body without any success check; Retrofit leaves the body null for
     * non-2xx responses.
     */
    public static <T> Observable<T> observableHandleRespond(Observable<Response<T>> observable) {
        return observable.map(new ApiDefaultMapRespondFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isRelease() {

        return true;
    }

}
