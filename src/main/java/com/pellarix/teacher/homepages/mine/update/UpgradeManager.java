/*
 * Asks the update server whether a newer build exists and shows the update dialog on success.
 * getParams collects version, package, SDK level and device id as strings. GetApiUseCase fetches a
 * DownAppPOJO, and the success consumer passes it to DownAppDialogManager.updateDialog. A failure
 * shows a toast.
 */
package com.pellarix.teacher.homepages.mine.update;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pellarix.teacher.BuildConfig;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.net.api.ApiException;
import com.pellarix.teacher.net.domain.GetApiUseCase;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class UpgradeManager {
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int.
     */
    public static final int MIN_TIME_INTERVAL = 12 * 60 * 60 * 1000; // 12小时

    public void manual(final Context context) {
        // A manual check reports auto_update=false to the server.
        final  boolean isAuto = false;
        Map<String, String> params = getParams(context,isAuto);

        Consumer<DownAppPOJO> onSuccess = new Consumer<DownAppPOJO>() {
            @Override
            public void accept(DownAppPOJO downAppPOJO) throws Exception {
                showDialog(context,downAppPOJO);
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable e) {
                // An ApiException with code 304 is shown as "already the latest version". Any
                // other error shows a generic retry message.
                Toast.makeText(MineApplication.getInstance(), e instanceof ApiException && ((ApiException) e).getCode() == 304 ? "已经是最新版本" : "获取信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        };

        GetApiUseCase.get(getSoftUrl(), params, DownAppPOJO.class)
                .subscribe(onSuccess, onError);
    }

    private void showDialog(Context context, DownAppPOJO downAppPOJO) {
        DownAppDialogManager.updateDialog(context,downAppPOJO);
    }


    private Map<String, String> getParams( final Context context,final boolean isAuto) {
        // Anonymous HashMap subclass filled in its instance initializer. Every value is converted
        // to a String.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("version_code", String.valueOf(BuildConfig.VERSION_CODE));
                put("auto_update", String.valueOf(isAuto));
                put("packagename", context.getPackageName());
                put("sys_ver_code", String.valueOf(Build.VERSION.SDK_INT));
                put("imei", getImei(context));
            }
        };
        return params;
    }

    public String getImei(Context context){
        String imei = "";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager!=null){
                try {
                    // Falls back to an empty string when there is no telephony service or the read
                    // is refused with SecurityException.
                    imei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    imei = "";
                }
            }



        return imei;
    }

    public String getSoftUrl() {
        return "https://soft.jalmelio.net/json.php?do=Update";
    }
}
