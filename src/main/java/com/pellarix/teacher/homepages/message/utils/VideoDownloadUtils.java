/*
 * Downloads a video from a URL into the DCIM/Camera folder, registers it through UploadToGallery
 * and reports progress with toasts. downloadViedo shows the start toast, binds a Handler to the
 * main looper and starts a thread that only builds and enqueues the request. OkHttp then runs the
 * callbacks on its own thread. They write the file and route every result toast through that
 * Handler to the main thread.
 */
package com.pellarix.teacher.homepages.message.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalmelio.downloader.util.MimeUtils;
import com.pellarix.teacher.app.MineApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadUtils {

    public static void downloadViedo(String fileUrl) {
        // Toast needs a looper, so this must be called from a thread that has one, normally the
        // main thread.
        Toast.makeText(MineApplication.getInstance(), "开始下载，请稍后...", Toast.LENGTH_SHORT).show();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                download(handler, fileUrl);
            }
        }.start();
    }

    private static void download(final Handler handler, String fileUrl) {
        // The millisecond timestamp makes the base name differ between downloads started at
        // different moments; the extension is added once the MIME type is known.
        final String name = "qinjin" + System.currentTimeMillis();
        final String fileName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        File dest = new File(fileName);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(fileUrl).build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                toast(handler, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body();
                        bis = new BufferedInputStream(body.byteStream());
                        File file = null;
                        String s = body.contentType().toString();
                        // The extension is guessed from the response MIME type and falls back to
                        // mp4 when none maps. A missing content type throws and ends in the
                        // failure toast.
                        String desc = TextUtils.isEmpty(MimeUtils.guessExtensionFromMimeType(s)) ? "mp4" : MimeUtils.guessExtensionFromMimeType(s);
                        file = new File(fileName, name + "." + desc);
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int len = 0;
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        while ((len = bis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            fos.flush();
                        }
                        // An empty file gets neither a media store entry nor any toast.
                        if (file.exists() && file.length() > 0) {
                            UploadToGallery.insertVideoIntoMediaStore(MineApplication.getInstance(), file);
                            toast(handler, "下载成功， 请到相册中查看");
                        }
                    } else {
                        toast(handler, "下载失败");
                    }
                } catch (Exception e) {
                    toast(handler, "下载失败");
                } finally {
                    // Streams are closed after success or failure alike; an IOException from close
                    // escapes onResponse.
                    if (body != null) {
                        body.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                }
            }
        });
    }

    /**
     * Posting to the main-looper handler shows the message on the main thread whatever thread
     * calls this.
     */
    private static void toast(final Handler handler, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MineApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
