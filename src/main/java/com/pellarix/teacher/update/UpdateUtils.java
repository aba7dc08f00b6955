/*
 * Runs the in-app update flow. checkUpdate fetches the latest version record, compares its code
 * with the build's VERSION_CODE, and either opens the upgrade prompt or reports that the app is
 * current. forceUpdate shows UpdateTipDialog, whose confirm starts download: the package is
 * fetched through MXDownloadClient while an UpdateDownloadDialog shows percent progress. Download
 * callbacks switch back to the UI thread before touching the dialog or the activity. On success,
 * the path built from the same entity fields goes to DownAppDialogManager for install, and a
 * failed forced update returns to the prompt.
 */
package com.pellarix.teacher.update;

import android.app.Activity;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalmelio.downloader.Callback;
import com.jalmelio.downloader.FileEntity;
import com.jalmelio.downloader.MXDownloadClient;
import com.pellarix.teacher.BuildConfig;
import com.pellarix.teacher.dialogs.UpdateDownloadDialog;
import com.pellarix.teacher.dialogs.UpdateTipDialog;
import com.pellarix.teacher.homepages.mine.update.DownAppDialogManager;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 版本更新
 */
public class UpdateUtils {

    /**
     * 手动检查更新：有新版本时提示升级，否则提示已是最新版本
     */
    public static void checkUpdate(final FragmentActivity activity) {
        // onSubscribe keeps no Disposable, so nothing cancels the request when the activity
        // closes; each callback therefore checks isFinishing before touching the UI.
        UserUseCase.getUpdateData().subscribe(new Observer<UpdateDataPoJo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpdateDataPoJo info) {
                if (activity.isFinishing()) {
                    return;
                }
                // Only a strictly higher code counts as new. With VERSION_CODE 12, a record with
                // code 12 gives the 已经是最新版本 toast and code 13 opens the prompt.
                if (info.code > BuildConfig.VERSION_CODE) {
                    forceUpdate(activity, info);
                } else {
                    Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, "获取信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 升级提示：info.force 为 true 时只能确定；确定后下载安装包并交给系统安装
     */
    public static void forceUpdate(final Activity activity, final UpdateDataPoJo info) {
        // The title prefixes the version name with V, so name 2.3.0 shows 发现新版本: V2.3.0. cancel
        // leaves everything as it was.
        new UpdateTipDialog(activity, new UpdateTipDialog.PermissionConfirm() {
            @Override
            public void confirm() {
                download(activity, info);
            }

            @Override
            public void cancel() {
            }
        }, "发现新版本: V" + info.name, info.content, info.force).show();
    }

    /**
     * 下载到 DownAppDialogManager.getBasePath()（update_file_paths 的 qinjin/），下载中显示进度，
     * 完成后安装；强制更新下载失败时重新提示
     */
    private static void download(final Activity activity, final UpdateDataPoJo info) {
        // The dialog is created and shown before the download starts, so every progress callback
        // has a dialog to update. It is dismissed on success, on failure, or when the
        // RemoteException below is caught.
        final UpdateDownloadDialog dialog = new UpdateDownloadDialog(activity, null);
        dialog.show();
        dialog.setProgress(0);
        FileEntity entity = new FileEntity();
        entity.url = info.url;
        entity.extension = "apk";
        // The file name joins the package name and version name, so each version gets its own
        // file. For example, package p with name 2.3.0 becomes p_2.3.0.apk in the target folder.
        entity.name = activity.getPackageName() + "_" + info.name;
        entity.targetFolder = DownAppDialogManager.getBasePath();
        entity.needToast = true;
        entity.autoOpen = true;
        // filepath must be built from the same targetFolder, name and extension given to the
        // entity, because onSuccess installs from this path rather than from anything the
        // downloader reports.
        final String filepath = entity.targetFolder + File.separator + entity.name + "." + entity.extension;
        try {
            // 回调在下载线程上，界面操作切回主线程
            MXDownloadClient.getInstance().download(entity, new Callback.Stub() {
                @Override
                public void onPending() throws RemoteException {
                }

                @Override
                public void onStart() throws RemoteException {
                }

                @Override
                public void onData(FileEntity data) throws RemoteException {
                }

                @Override
                public void onProgress(final long downloaded, final long total) throws RemoteException {
                    // A total of zero or less means the size is unknown. Skipping it also avoids a
                    // long division by zero, which would throw ArithmeticException.
                    if (total <= 0) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                // The percent is computed in long before the cast, so downloaded *
                                // 100 cannot overflow int; 3,500,000 of 7,000,000 bytes gives 50.
                                // isShowing skips updates that arrive after the dialog was
                                // dismissed.
                                dialog.setProgress((int) (downloaded * 100 / total));
                            }
                        }
                    });
                }

                @Override
                public void onPause() throws RemoteException {
                }

                @Override
                public void onStop() throws RemoteException {
                }

                @Override
                public void onSuccess() throws RemoteException {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed whatever the activity state; installation is
                            // reached only while the activity is still alive.
                            dialog.dismiss();
                            if (!activity.isFinishing()) {
                                DownAppDialogManager.installApkFile(activity, filepath);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String detailMessage) throws RemoteException {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Only a forced update reopens the prompt, so it keeps asking after
                            // every failure. An optional update just closes the progress dialog.
                            if (info.force && !activity.isFinishing()) {
                                forceUpdate(activity, info);
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // If the download service call itself fails, the progress dialog closes with no retry
            // or message, even for a forced update.
            dialog.dismiss();
        }
    }
}
