/*
 * Shows an 80%-width dialog with a message and two buttons. The confirm button's text is set in
 * code, and pressing it calls PermissionConfirm.onRetry before dismissing; cancel only dismisses.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class PermissionConfirmDialog extends Dialog implements View.OnClickListener {
    public String message;
    public PermissionConfirm permissionConfirm;

    public PermissionConfirmDialog(Context context, PermissionConfirm permissionConfirm, String message) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Eighty percent of the system display width, truncated: 1080 px gives 864.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        TextView title = findViewById(R.id.title);
        title.setText(message);
        TextView confirm = findViewById(R.id.nickname_confirm);
        // Sets the confirm label in code, replacing whatever text the shared layout gives that
        // button.
        confirm.setText("去开启");
        findViewById(R.id.nickname_cancel).setOnClickListener(this);
        confirm.setOnClickListener(this);
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes without calling the callback; only confirm reaches onRetry.
            case R.id.nickname_cancel:
                dismiss();
                break;
            case R.id.nickname_confirm:
                if (permissionConfirm != null) {
                    permissionConfirm.onRetry();
                }
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        public void onRetry();
    }
}
