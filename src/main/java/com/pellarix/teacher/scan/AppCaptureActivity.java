/*
 * Extends the zxing scanning screen so a code can also be read from a gallery image. The picture
 * button asks for storage permissions through requestPermission; once they are granted,
 * ImageSelectUtils opens the picker. onActivityResult then decodes the first chosen image with
 * CodeUtils and passes the text to handleCodeResult. When the user has permanently refused a
 * permission, showSettingDialog offers to open the system settings page. Live scan results arrive
 * in onResultCall, which closes the screen.
 */
package com.pellarix.teacher.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.dialogs.PermissionConfirmDialog;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.utils.RuntimeRationale;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class AppCaptureActivity extends CaptureActivity {
    /**
     * Value of the "from" intent extra read in onCreate; it is null when the caller did not set
     * it.
     */
    String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra("from");
        findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picture();
            }
        });
    }

    /**
     * Request code for the permission settings page; onActivityResult handles only the picker's
     * code, so returning from settings triggers no action here.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    private void picture() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectPickPublish(AppCaptureActivity.this, 1, 0, 0);
            }
        }, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onResultCall(String from, String code, String title) {
        // Every listed case breaks without doing any work, and other values also fall through, so
        // each result ends in finish().
        switch (from) {
            case "loginCode":
                break;
            case "grade":
                break;
            case "school":
                break;
        }

        finish();//关闭扫描窗口
    }


    /**
     * 对所访问的方法进行回调
     *
     * @param permissionActions 同意后的回调的方法
     * @param permissions       申请的权限
     */
    public void requestPermission(Action<List<String>> permissionActions, String... permissions) {
        // Runs permissionActions on grant and tolerates a null action. On denial, the settings
        // dialog appears only for permissions the user chose never to be asked about again, so an
        // ordinary refusal ends silently.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (permissionActions != null) {
                            permissionActions.onAction(permissions);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 这些权限被用户总是拒绝。
                        if (AndPermission.hasAlwaysDeniedPermission(AppCaptureActivity.this, permissions)) {
                            // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                            showSettingDialog(AppCaptureActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 显示指导用户去设置中打开权限的dialog.
     */
    public void showSettingDialog(final Context context, final List<String> permissions) {
        // Turns permission identifiers into readable names and joins them with commas into the
        // message resource; choosing retry in the dialog opens the app's permission settings page.
        List<String> permissionsName = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join(",", permissionsName));
        PermissionConfirmDialog dialog = new PermissionConfirmDialog(context, new PermissionConfirmDialog.PermissionConfirm() {
            @Override
            public void onRetry() {
                setPermission();
            }
        }, message);
        dialog.show();
    }

    /**
     * 设置权限
     */
    private void setPermission() {
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only the image picker's request code is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mlist = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected image is decoded, using its compressed file path; a
                    // failed decode does nothing, so the scanner stays open.
                    if (mlist.size() > 0) {
                        CodeUtils.analyzeBitmap(this, mlist.get(0).getCompressPath(), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                handleCodeResult(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                            }
                        });
                    }
                    break;
            }
        }
    }


}
