/*
 * Base for the app's activities. During onCreate it reads the theme's primary colors, lets the
 * subclass adjust them in initAfterConfig, then applies the immersive status bar with those
 * colors. It also wraps AndPermission runtime requests. Grants are passed to the caller's action,
 * and a permanently denied permission leads to a dialog that can open the system permission
 * settings.
 */
package com.pellarix.teacher.homepages;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pellarix.teacher.R;
import com.pellarix.teacher.util.RuntimeRationale;
import com.pellarix.teacher.utils.immersive.AttrsUtils;
import com.pellarix.teacher.utils.immersive.ImmersiveManage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Theme colors read in initConfig. Subclasses may overwrite them in initAfterConfig, and
     * immersive() reads them afterwards.
     */
    protected int colorPrimary;
    protected int colorPrimaryDark;
    /**
     * Request code used when the permission settings screen is started.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    /**
     * Passed to ImmersiveManage along with the colors. It is reset to false before initAfterConfig
     * runs, so a subclass can turn it on there.
     */
    protected boolean openWhiteStatusBar;

    /*沉浸式*/
    public void immersive() {
        ImmersiveManage.immersiveAboveAPI23(this, colorPrimaryDark, colorPrimary, openWhiteStatusBar);
    }

    /**
     * Runs inside onCreate before the subclass has called setContentView, so initAfterConfig must
     * not look up views. This order is what lets its color changes reach immersive().
     */
    private void initConfig() {
        colorPrimary = AttrsUtils.getTypeValueColor(this, R.attr.colorPrimary);
        colorPrimaryDark = AttrsUtils.getTypeValueColor(this, R.attr.colorPrimaryDark);
        openWhiteStatusBar = false;
        initAfterConfig();
    }

    public abstract void initAfterConfig();

    /**
     * Returning true makes onCreate call immersive() for every subclass that does not override
     * this.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        if (isImmersive()) {
            immersive();
        }
    }
    protected void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * On grant, the action gets the granted list if it is non-null. On denial nothing happens
     * unless some permission is always denied, in which case the settings dialog is shown.
     * Rationale handling is delegated to RuntimeRationale.
     */
    public void requestPermission(Action<List<String>> action, String... permissions) {

        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Permissions are granted.
                        if (action != null) {
                            action.onAction(permissions);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // Permissions are not granted.
                        // Use custom dialog.
                        if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, permissions)) {
                            showSettingDialog(BaseActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Display setting dialog.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        // Permission names are turned into readable text and joined one per line into the message
        // string.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog; no action runs.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Open the permission settings screen.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }
}
