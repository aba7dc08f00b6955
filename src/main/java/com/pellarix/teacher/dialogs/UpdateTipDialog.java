/*
 * Shows a full-width update prompt with a title and message whose behaviour depends on type. When
 * type is true the dialog can't be cancelled and only the confirm button is shown. When false, a
 * cancel button is shown too and the dialog is cancelable. Each button calls the matching
 * PermissionConfirm method and then dismisses.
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

public class UpdateTipDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String message;
    /**
     * true makes the prompt one that only the confirm button can close; false also allows cancel.
     */
    public boolean type;
    public PermissionConfirm permissionConfirm;

    public UpdateTipDialog(Context context, PermissionConfirm permissionConfirm, String title, String message, boolean type) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_tip_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        // The local variables title and message hide the fields of the same name, so the fields
        // are read through this.
        TextView title = findViewById(R.id.title);
        title.setText(this.title);
        TextView message = findViewById(R.id.message);
        message.setText(this.message);
        findViewById(R.id.nickname_confirm).setOnClickListener(this);
        // With type true the cancel button is GONE and setCancelable(false) blocks the back key,
        // which leaves confirm as the way to close.
        if (type) {
            setCancelable(false);
            findViewById(R.id.nickname_cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nickname_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.nickname_cancel).setOnClickListener(this);
            // When cancelable, closing with the back key dismisses without calling cancel(); only
            // the cancel button calls it.
            setCancelable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each branch calls its callback first and dismisses afterwards, skipping the callback
            // when permissionConfirm is null.
            case R.id.nickname_cancel:
                if (permissionConfirm != null) {
                    permissionConfirm.cancel();
                }
                dismiss();
                break;
            case R.id.nickname_confirm:
                if (permissionConfirm != null) {
                    permissionConfirm.confirm();
                }
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        void confirm();
        void cancel();
    }
}
