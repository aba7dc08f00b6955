/*
 * Downloads a FileEntity's url over HTTP on a shared three-thread pool and reports through its
 * Callback. download calls onPending and queues runTask, which requests the url and fills a
 * missing extension. runTask streams the body into a .download temp file, renames it to the target
 * and only then publishes 100 percent. publish sends broadcasts and notifications as the entity's
 * DownType and NotificationType ask, and fail reports errors the same ways.
 */
package com.jalmelio.downloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.jalmelio.downloader.entity.DownType;
import com.jalmelio.downloader.entity.NotificationType;
import com.jalmelio.downloader.util.MimeUtils;
import com.pellarix.teacher.app.MineApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用内下载: 把 FileEntity.url 下载到 targetFolder/name.extension,
 * 通过 Callback 报告状态和进度; DownType.AD_BROADCAST 的任务同时发进度广播,
 * NotificationType.PROGRESS 的任务在通知栏显示进度.
 * 下载在后台线程进行, Callback 也在该线程上调用.
 */
public class MXDownloadClient {

    /**
     * 进度广播: extra "filedownloadprogress" (long, 0-100), "itemdata" (FileEntity).
     * 进度 100 时文件已写完.
     */
    public static final String ACTION_TASK_STATE = "com.jalmelio.http.download.task.state";
    public static final String EXTRA_PROGRESS = "filedownloadprogress";
    public static final String EXTRA_ITEM = "itemdata";

    private static final String CHANNEL_ID = "download";

    private static volatile MXDownloadClient instance;

    /**
     * At most three tasks run at once; further ones wait in the pool's queue, having already
     * received onPending.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * A connect taking over 15 seconds, or 30 seconds with no bytes read, throws an IOException
     * that runTask turns into onFail.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MXDownloadClient() {
    }

    public static MXDownloadClient getInstance() {
        if (instance == null) {
            synchronized (MXDownloadClient.class) {
                if (instance == null) {
                    instance = new MXDownloadClient();
                }
            }
        }
        return instance;
    }

    /**
     * 提交一个下载任务. 先回调 onPending, 之后在下载线程上依次回调
     * onStart, onData, onProgress..., 最后 onSuccess 或 onFail.
     */
    public void download(final FileEntity entity, final Callback callback) throws RemoteException {
        // Runs synchronously on the caller's thread; if it throws, the exception reaches the
        // caller and nothing is queued.
        callback.onPending();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(entity, callback);
                } catch (RemoteException e) {
                    // A RemoteException from any callback inside runTask ends the task at that
                    // point and is only printed; onFail is not called for it.
                    e.printStackTrace();
                }
            }
        });
    }

    private void runTask(FileEntity entity, Callback callback) throws RemoteException {
        // May be null; publish and toast then do nothing, and fail skips the notification.
        Context context = MineApplication.getInstance();
        if (entity.needToast) {
            toast(context, "开始下载，请稍后...");
        }
        callback.onStart();
        File target = null;
        File temp = null;
        try {
            // A malformed url makes the builder throw an IllegalArgumentException, which the
            // RuntimeException catch below reports through fail.
            Request request = new Request.Builder().url(entity.url).build();
            try (Response response = mHttpClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    fail(context, entity, callback, "HTTP " + response.code());
                    return;
                }
                if (TextUtils.isEmpty(entity.extension)) {
                    entity.extension = guessExtension(entity.url, body.contentType() == null ? null : body.contentType().toString());
                }
                // Called before the path is built, so changes the callback makes to name,
                // extension or targetFolder decide where the file goes.
                callback.onData(entity);

                File folder = new File(entity.targetFolder);
                if (!folder.exists()) {
                    // If the folder cannot be made, opening the temp file below throws an
                    // IOException, which goes to fail.
                    folder.mkdirs();
                }
                target = new File(folder, entity.name + "." + entity.extension);
                // 先写临时文件, 写完再改名, 目标文件存在就表示下载完整
                temp = new File(folder, entity.name + "." + entity.extension + ".download");

                long total = body.contentLength();
                long downloaded = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        downloaded += len;
                        // Computed in long before narrowing: 25,000 of 2,000,000 bytes gives
                        // 2,500,000 / 2,000,000 = 1 percent.
                        int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
                        // 每变化 1% 报一次; 长度未知时每次读取都报字节数
                        if (percent != lastPercent || total <= 0) {
                            lastPercent = percent;
                            // With a known length this fires once per percent step rather than
                            // once per 8 KB read.
                            callback.onProgress(downloaded, total);
                            // 100 留给写完改名之后
                            if (percent >= 0 && percent < 100) {
                                publish(context, entity, percent);
                            }
                        }
                    }
                }
            }
            if (target.exists()) {
                target.delete();
            }
            // renameTo signals failure by returning false; throwing sends it through the same
            // cleanup and onFail as other I/O errors.
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
        } catch (IOException | RuntimeException e) {
            // temp is still null when the failure came before the response, such as a connect
            // timeout; the target file is never deleted here.
            if (temp != null) {
                temp.delete();
            }
            fail(context, entity, callback, e.getMessage() == null ? e.toString() : e.getMessage());
            return;
        }
        // Published only after the rename, so a receiver seeing 100 finds the complete file at
        // targetFolder/name.extension.
        publish(context, entity, 100);
        callback.onSuccess();
    }

    /**
     * Prefers the Content-Type, then the last path segment of the url. With no Content-Type,
     * "/files/app.apk?v=2#top" is cut to "/files/app.apk" and yields "apk"; returns "" rather than
     * null when neither gives one.
     */
    private static String guessExtension(String url, String contentType) {
        String extension = MimeUtils.guessExtensionFromMimeType(contentType);
        if (TextUtils.isEmpty(extension) && url != null) {
            String path = url.split("[?#]")[0];
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            // dot > slash keeps dots in directory names out, so "/v1.2/file" gives none; the
            // second test rejects a trailing dot as in "file.".
            if (dot > slash && dot < path.length() - 1) {
                extension = path.substring(dot + 1);
            }
        }
        return extension == null ? "" : extension;
    }

    /**
     * Shows the failed notification and toast before onFail, so both appear even if the callback
     * throws.
     */
    private void fail(Context context, FileEntity entity, Callback callback, String message) throws RemoteException {
        if (context != null && entity.notificationType == NotificationType.PROGRESS) {
            notify(context, entity, -1);
        }
        if (entity.needToast) {
            toast(context, "下载失败");
        }
        callback.onFail(message);
    }

    /**
     * 发进度广播并更新通知栏
     */
    private void publish(Context context, FileEntity entity, int percent) {
        if (context == null) {
            return;
        }
        if (entity.downType == DownType.AD_BROADCAST) {
            Intent intent = new Intent(ACTION_TASK_STATE);
            if (!TextUtils.isEmpty(entity.packageName)) {
                intent.setPackage(entity.packageName);
            }
            intent.putExtra(EXTRA_PROGRESS, (long) percent);
            intent.putExtra(EXTRA_ITEM, entity);
            context.sendBroadcast(intent);
        }
        if (entity.notificationType == NotificationType.PROGRESS) {
            notify(context, entity, percent);
        }
    }

    /**
     * percent 0-99 下载中, 100 完成, -1 失败
     */
    private void notify(Context context, FileEntity entity, int percent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(entity.notification_title)
                .setOnlyAlertOnce(true);
        if (percent >= 100) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("下载完成").setAutoCancel(true);
        } else if (percent < 0) {
            builder.setSmallIcon(android.R.drawable.stat_sys_warning).setContentText("下载失败").setAutoCancel(true);
        } else {
            // For 42 this shows "42%" with a bar at 42 of 100; ongoing keeps it from being swiped
            // away until completion or failure replaces it.
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentText(percent + "%")
                    .setProgress(100, percent, false).setOngoing(true);
        }
        manager.notify(entity.notification_id, builder.build());
    }

    private void toast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
