/*
 * Base for the app's activities that sets up status-bar colours, window insets, runtime
 * permissions, toasts and a fixed font scale. onCreate reads colorPrimary and colorPrimaryDark
 * from the theme and lets the subclass adjust them in initAfterConfig. It then passes them to
 * ImmersiveManage, so subclasses must set openWhiteStatusBar or change colours before or during
 * super.onCreate. Permission requests go through AndPermission, and a permanently denied request
 * leads to a confirm dialog whose retry opens the system permission settings. getResources resets
 * any non-default font scale, so text size does not follow the system setting.
 */
package com.pellarix.teacher.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellarix.teacher.R;
import com.pellarix.teacher.dialogs.PermissionConfirmDialog;
import com.pellarix.teacher.utils.RuntimeRationale;
import com.pellarix.teacher.utils.immersive.AttrsUtils;
import com.pellarix.teacher.utils.immersive.ImmersiveManage;
import com.pellarix.teacher.utils.statusbar.MyStatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * Read by immersive() during onCreate, so it only takes effect if set before super.onCreate
     * runs.
     */
    protected boolean openWhiteStatusBar;
    protected int colorPrimary, colorPrimaryDark;
    /**
     * When true, both setContentView overloads mark the content root as fitting system windows, so
     * the root is padded for the system bars.
     */
    protected boolean fitSystemWindows = true;

    public void setOpenWhiteStatusBar(boolean openWhiteStatusBar) {
        this.openWhiteStatusBar = openWhiteStatusBar;
    }

    /**
     * 是否是沉浸式
     */
    @Override
    public boolean isImmersive() {
        // Returning true makes onCreate style the status bar for every subclass that does not
        // override this.
        return true;
    }

    public void immersive() {
        ImmersiveManage.immersiveAboveAPI23(this, colorPrimaryDark, colorPrimary, openWhiteStatusBar);
    }

    /**
     * Colours are read from theme attributes first so that initAfterConfig can still replace them
     * before immersive() uses them.
     */
    private void initConfig() {
        colorPrimary = AttrsUtils.getTypeValueColor(this, R.attr.colorPrimary);
        colorPrimaryDark = AttrsUtils.getTypeValueColor(this, R.attr.colorPrimaryDark);

        initAfterConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initConfig must run before immersive(), which uses the colours it sets.
        initConfig();
        if (isImmersive()) {
            immersive();
        }

    }

    /**
     * Runs inside super.onCreate, after the theme colours are read and before the status bar is
     * styled; in subclasses that set their layout afterwards, no views exist yet.
     */
    public abstract void initAfterConfig();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (fitSystemWindows) {
            MyStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (fitSystemWindows) {
            MyStatusBarUtil.setRootViewFitsSystemWindows(this, true);
        }
    }

    /**
     * A grant calls permissionAction when it is non-null. A denial only reacts when some
     * permission is marked always denied, by showing the settings dialog; other denials are
     * ignored. The rationale shown between requests comes from RuntimeRationale.
     */
    public void requestPermission(final Action<List<String>> permissionAction, String... strings) {
        AndPermission.with(this)
                .runtime()
                .permission(strings)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (permissionAction != null) {
                            permissionAction.onAction(permissions);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, permissions)) {
                            showSettingDialog(BaseActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    // 权限再次确认
    public void showSettingDialog(Context context, List<String> permissions) {
        // 获取权限名字
        final String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join(",", Permission.transformText(context, permissions)));
        //配置再次确认弹框
        PermissionConfirmDialog permissionConfirmDialog = new PermissionConfirmDialog(context, new PermissionConfirmDialog.PermissionConfirm() {
            @Override
            public void onRetry() {
                // Retry opens the app's permission settings screen instead of asking again,
                // because Android no longer prompts at runtime for a permission the user has
                // permanently denied.
                setPermission();
            }
        }, message);

        permissionConfirmDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and loss, setting a black navigation bar each time.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
    }

    /**
     * Starts the system permission settings page with REQUEST_CODE_SETTING as the request code
     * reported back to onActivityResult.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    protected void toast(int tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    protected void toastInCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a changed font scale before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1, for example 1.3 from large system text, is replaced, so text
        // always renders at the default size. The update applies a fully defaulted Configuration,
        // not only fontScale.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }
}
