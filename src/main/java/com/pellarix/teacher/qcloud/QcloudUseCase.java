/*
 * Uploads local files by PUT to the backend and reports through the result interfaces. upload
 * treats a single path as a one-item batch. mulitUpload calls put for each path in turn on an io
 * thread, merging per-file progress and the final address list into one stream that is observed on
 * the main thread.
 */
package com.pellarix.teacher.qcloud;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.pellarix.teacher.net.api.ApiRequest;
import com.pellarix.teacher.util.ProgressListener;
import com.pellarix.teacher.util.UploadFileRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件上传到对象存储：每个文件以 PUT 写到 BASE_API + "cos/" + key，成功后该地址即文件的访问地址。
 * Callbacks arrive on the main thread.
 */
public class QcloudUseCase {
    private static final OkHttpClient client = new OkHttpClient();

    public static void upload(Context context, String path, final QcloudResult result) {
        mulitUpload(context, Collections.singletonList(path), new QcloudMultResult() {
            @Override
            public void onSuccess(List<String> keys) {
                // The batch holds one path, so the first address belongs to that file.
                result.onSuccess(keys.get(0));
            }

            @Override
            public void onProgress(long progress, long max) {
                result.onProgress(progress, max);
            }

            @Override
            public void onfail(String errorMsg) {
                result.onfail(errorMsg);
            }
        });
    }

    /**
     * Uploads the files one after another; the first failure stops the rest and reports onfail.
     * Progress is the mean percentage over the files, out of 100.
     */
    public static void mulitUpload(Context context, final List<String> paths, final QcloudMultResult result) {
        synchronized (UploadFileRequestBody.class) {
            // The shared map in UploadFileRequestBody is emptied under a lock on that class before
            // each batch starts.
            UploadFileRequestBody.map.clear();
        }
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<String> urls = new ArrayList<>();
            for (String path : paths) {
                // put blocks until the file is sent, so uploads run strictly one at a time, and
                // each progress value is pushed into the stream as it arrives.
                urls.add(put(new File(path), progress -> emitter.onNext(progress)));
            }
            // The address list is the last value emitted; with an empty path list it is empty and
            // goes straight to onSuccess.
            emitter.onNext(urls);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object value) {
                        // Integers are progress out of 100; the only other value emitted is the
                        // list of addresses.
                        if (value instanceof Integer) {
                            result.onProgress((Integer) value, 100);
                        } else {
                            result.onSuccess((List<String>) value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in the loop, such as the IOException from put, ends
                        // the stream here, so the addresses gathered so far are not reported.
                        result.onfail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static String put(File file, ProgressListener listener) throws IOException {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The object key is a random UUID without dashes (32 hex characters) plus the file's
        // extension. For example, photo.jpg gives BASE_API + "cos/" + 32 hex characters + ".jpg";
        // a name with no extension gets no dot.
        String url = ApiRequest.BASE_API + "cos/" + UUID.randomUUID().toString().replace("-", "")
                + (extension.isEmpty() ? "" : "." + extension);
        Request request = new Request.Builder().url(url)
                .put(new UploadFileRequestBody(type == null ? "application/octet-stream" : type, file, listener))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status fails the upload with a message carrying the code; for example,
                // a 403 reply gives "上传失败：403".
                throw new IOException("上传失败：" + response.code());
            }
        }
        return url;
    }
}
