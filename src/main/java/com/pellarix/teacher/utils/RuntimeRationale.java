/*
 * Supplies AndPermission's rationale step for runtime permissions. It turns the permission names
 * into readable text, shows them in a PermissionConfirmDialog, and on retry opens the app's
 * permission settings screen.
 */
package com.pellarix.teacher.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pellarix.teacher.R;
import com.pellarix.teacher.dialogs.PermissionConfirmDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The readable permission names are joined with commas into the rationale string resource.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join(",", permissionNames));

        new PermissionConfirmDialog(context, new PermissionConfirmDialog.PermissionConfirm() {
            @Override
            public void onRetry() {

                setPermission(context);

            }
        }, message).show();
    }

    private void setPermission(Context context) {

        // Opens the system settings screen for this app; 1 is the request code passed to start.
        AndPermission.with(context)
                .runtime()
                .setting()
                .start(1);
    }

}
