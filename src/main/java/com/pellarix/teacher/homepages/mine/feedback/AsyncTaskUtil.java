/*
 * Runs feedback work off the main thread and sends feedback as a multipart form. setAsyncTask
 * wraps an AsyncTaskCallBack in an AsyncTask. postFeedBack is a blocking upload that fits inside
 * such a callback's doInBackground, and all requests go through one shared OkHttpClient.
 */
package com.pellarix.teacher.homepages.mine.feedback;

import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 意见反馈的后台任务与表单上传
 */
public class AsyncTaskUtil {

    /**
     * One client is reused for every request, with a 15 second connect timeout and a 30 second
     * read timeout.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 在后台线程执行 callBack.doInBackground, 结果回到主线程:
     * 非 null 调 onSuccess, 抛异常或为 null 调 onFailure
     */
    public static <T> void setAsyncTask(final AsyncTaskCallBack<T> callBack) {
        // The thread pool executor lets several tasks run at once instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                try {
                    // Any exception becomes null, so onPostExecute cannot tell a failure from a
                    // callback that returned null; both reach onFailure.
                    return callBack.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T result) {
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFailure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * multipart/form-data POST: 文本字段加文件(为 null 的跳过), 同步执行, 不要在主线程调用.
     *
     * @return 响应内容, 请求失败返回 null
     */
    public static String postFeedBack(String actionUrl, Map<String, String> params, FormFile[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (FormFile formFile : files) {
                if (formFile == null || formFile.getFile() == null) {
                    continue;
                }
                // Each file part uses its form name, the file's own name as the filename, and the
                // FormFile content type.
                builder.addFormDataPart(formFile.getFormName(), formFile.getFile().getName(),
                        RequestBody.create(MediaType.parse(formFile.getContentType()), formFile.getFile()));
            }
        }
        // 没有任何字段时 MultipartBody 不能构建
        if (params == null || params.isEmpty()) {
            // This runs whenever params is null or empty, even if file parts were added.
            builder.addFormDataPart("action", "set");
        }
        Request request = new Request.Builder().url(actionUrl).post(builder.build()).build();
        try (Response response = sClient.newCall(request).execute()) {
            // A non-2xx status or a missing body gives null, the same as an exception;
            // try-with-resources closes the response after the body is read.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
