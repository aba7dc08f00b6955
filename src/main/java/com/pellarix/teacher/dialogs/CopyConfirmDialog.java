/*
 * Shows a message with a single confirm button that copies a fixed text to the system clipboard,
 * notifies the caller and closes. The clipboard service is fetched in the constructor, so copy()
 * has a manager ready whenever confirm is tapped.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class CopyConfirmDialog extends Dialog implements View.OnClickListener {
    private PermissionConfirm permissionConfirm;
    private String message,copyContent;
    private ClipboardManager cm;

    public interface PermissionConfirm {
        void onRetry();
    }
    public CopyConfirmDialog(Context context, PermissionConfirm permissionConfirm, String message, String copyContent) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.copyContent=copyContent;
        // Fetched from the constructor's context; copy() depends on this field being set.
        cm= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_common_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView)findViewById(R.id.title)).setText(message);
        ((TextView)findViewById(R.id.nickname_confirm)).setOnClickListener(this);
        // The back key or an outside tap closes the dialog without copying anything.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_confirm:
                // Copying happens before the callback, so the clipboard already holds the text
                // when the listener runs; the copy happens even when the listener is null.
                copy();
                if (permissionConfirm!=null){
                    permissionConfirm.onRetry();
                }
                dismiss();
                break;
        }
    }
    private void copy(){
        // Replaces the primary clip with copyContent as plain text under the label "Label".
        ClipData mClipData = ClipData.newPlainText("Label", copyContent);
        cm.setPrimaryClip(mClipData);
    }
}
