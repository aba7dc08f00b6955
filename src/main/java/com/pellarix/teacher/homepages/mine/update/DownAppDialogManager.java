/*
 * Shows install and update prompts, downloads an APK through MXDownloadClient and hands the
 * finished file to the system package installer. The positive button of both public dialogs goes
 * to Markets.DownLoadByMarkets. A forced update on Wi-Fi also calls downloadApk directly.
 * downloadApk builds the target path from getBasePath(), the name and ".apk". A file already at
 * that path with a matching MD5 is installed without downloading; otherwise the download runs and
 * onSuccess installs it. installApkFile picks the URI form and the permission handling by SDK
 * level.
 */
package com.pellarix.teacher.homepages.mine.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.jalmelio.downloader.Callback;
import com.jalmelio.downloader.FileEntity;
import com.jalmelio.downloader.MXDownloadClient;
import com.jalmelio.downloader.entity.DownType;
import com.jalmelio.downloader.entity.NotificationType;
import com.jalmelio.downloader.util.NetUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.homepages.message.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class DownAppDialogManager {
    /**
     * The dialog is not cancelable, so the user must pick a button. The cancel button only
     * dismisses it.
     */
    public static void dialog(final Context context, final DownAppPOJO data) {
        AlertDialog.Builder builder = creatBuild(context, data);
        builder.setMessage("应用该功能需要安装" + data.AppName + ",是否安装？");
        builder.setNegativeButton("取消", null);
        builder.setCancelable(false);
        creatdialog(context, builder);
    }

    public static void updateDialog(final Context context, final DownAppPOJO data) {
        // AppName is replaced with this app's own package name. Any download started from this
        // dialog, including the one below, is saved as "<package>_<version_name>.apk".
        data.AppName = context.getPackageName();
        AlertDialog.Builder builder = creatBuild(context, data);
        builder.setTitle("发现新版本: V" + data.version_name)
                .setMessage(data.notification);
        // A forced update gets no cancel button and cannot be dismissed. On Wi-Fi its download
        // starts before the dialog is shown, with a progress notification.
        boolean force = data.isForce2();
        builder.setCancelable(!force);
        if (!force) {
            builder.setNegativeButton("取消", null);
        } else {
            if (NetUtils.isWifi(context)) {
                downloadApk(context, data, true);
            }
        }
        creatdialog(context, builder);
    }

    private static AlertDialog.Builder creatBuild(final Context context, final DownAppPOJO data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both public dialogs share this positive button, which passes the whole POJO to
        // Markets.DownLoadByMarkets.
        builder.setPositiveButton("立刻安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                Markets.DownLoadByMarkets(context, data);
            }
        });
        return builder;
    }

    private static AlertDialog.Builder creatBuild(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {// 设置必須是要来源授权
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 10012 is the same one installApkFile uses. The cast needs an
                // Activity context, otherwise it throws ClassCastException.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity) context).startActivityForResult(intent, 10012);
            }
        });
        return builder;
    }

    private static void creatdialog(final Context context, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // Sizing is applied after show(). Width becomes 90% of LayoutUtils.getWidthPixels(), and
        // height is capped at 80% of getHeightPixels(). With 1080x1920, width is 972 and the cap
        // is 1536. A WRAP_CONTENT height (-2) is below the cap and is kept.
        dialog.show();
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.width = (int) (LayoutUtils.getWidthPixels() * 0.9);
        mParams.height = (mParams.height < (int) (LayoutUtils.getHeightPixels() * 0.8) ? mParams.height : (int)
                (LayoutUtils.getHeightPixels() * 0.8));
        dialog.getWindow().setAttributes(mParams);

    }

    public static void downloadApk(final Context context, final DownAppPOJO data, boolean showNotification) {
        FileEntity entity = new FileEntity();
        entity.url = data.url;
        entity.downType = DownType.OTHER;
        entity.extension = "apk";
        entity.notificationType = showNotification ? NotificationType.PROGRESS : NotificationType.NO;
        // The notification id is the version code, so each version gets its own notification slot.
        entity.notification_id = data.version_code;
        entity.packageName = context.getPackageName();
        entity.notification_title = context.getResources().getString(R.string.app_name);
        entity.name = data.AppName + "_" + data.version_name;
        entity.autoOpen = true;
        entity.needToast = true;
        entity.targetFolder = getBasePath();
        // The record id is the MD5 of the URL, so the same URL always maps to the same id.
        entity.id = StringUtils.getMD5(data.url);
        entity.createRecordTime = System.currentTimeMillis();

        // This path is rebuilt from the same targetFolder and name given to the entity. Every
        // install call below only looks at this path.
        final String filepath = entity.targetFolder + File.separator + entity.name + ".apk";
        final File dir = new File(filepath);
        // A file already there is installed only when it is the supplied package (same md5);
        // otherwise the download writes over it.
        if (dir.exists() && isSuppliedPackage(dir, data.md5)) {
            installApkFile(context, filepath);
            // Returning here skips the download entirely.
            return;
        }
        MXDownloadClient Client = MXDownloadClient.getInstance();
        try {
            Client.download(entity, new Callback.Stub() {
                FileEntity mThemeEntity;

                @Override
                public void onData(FileEntity entity) throws RemoteException {
                    mThemeEntity = entity;
                }

                @Override
                public void onFail(String detailMessage) throws RemoteException {

                }

                @Override
                public void onPause() throws RemoteException {

                }

                @Override
                public void onPending() throws RemoteException {

                }

                @Override
                public void onProgress(final long downloaded, final long total) throws RemoteException {
                }

                @Override
                public void onStart() throws RemoteException {
                    // Creates the base folder again if it was removed before the transfer starts.
                    File file = new File(getBasePath());
                    if (!file.exists()) {
                        file.mkdir();
                    }
                }

                @Override
                public void onStop() throws RemoteException {
                }

                @Override
                public void onSuccess() throws RemoteException {
                    // The file is only checked for existence here, not against the md5.
                    if (dir.exists()) {
                        installApkFile(context, filepath);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // If download() throws anything other than RemoteException, an earlier copy is
            // installed, but only if its MD5 matches.
            if (dir.exists() && isSuppliedPackage(dir, data.md5)) {
                installApkFile(context, filepath);
            }
        }
    }

    /**
     * 文件内容的 MD5 与给出的 md5（十六进制，不分大小写）相同时为 true；没有 md5 或读不出文件时为 false
     */
    private static boolean isSuppliedPackage(File file, String md5) {
        // With no md5 an existing file is never reused, so downloadApk always downloads again.
        if (md5 == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks so a large APK is never held in memory whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            // Signum 1 keeps the value positive, and %032x restores leading zeros. A digest whose
            // first byte is 0x05 would otherwise print as 31 characters and never match.
            return md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getBasePath() {
        // The folder is created, with parents, on every call. The path is returned even if mkdirs
        // fails.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "qinjin");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 安装指定路径的 apk 文件
     */
    public static void installApkFile(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                // setFlags replaces all flags. The read grant lets the installer open the content
                // URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = FileProvider.getUriForFile(context.getApplicationContext(), "com.pellarix.teacher.fileprovider", new File(apkPath));
                intent.setDataAndType(data,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {                                //请求安装未知应用来源的权限
                // Without the permission, the user is sent to settings and shown a toast. The
                // install is not retried here.
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity) context).startActivityForResult(intent2, 10012);
                Toast.makeText(context, "请找到有样，打开安装应用需要来源权限", Toast.LENGTH_LONG).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.pellarix.teacher.fileprovider",
                    new File(apkPath));
            intent.setDataAndType(data,
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {

            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


    }


}
