/*
 * Supplies the explanation dialog shown during a runtime permission request from the AndPermission
 * library. The dialog lists the readable names of the requested permissions, and its two buttons
 * resume or cancel the pending request through the RequestExecutor.
 */
package com.pellarix.teacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellarix.teacher.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Permission.transformText turns permission ids into readable names, joined one per line
        // into the rationale string resource.
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        // Only the two buttons below call the executor.
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the paused permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the request so the library reports it as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}
