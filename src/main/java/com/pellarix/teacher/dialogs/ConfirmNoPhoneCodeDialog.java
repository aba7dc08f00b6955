/*
 * Shows a centered notice with a title, a descriptive text and a single confirm button that
 * notifies the caller and closes the dialog. The constructor stores the texts and the listener.
 * onCreate then puts message into the title view and copyContent into the description view, and
 * wires the confirm button to onClick.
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

public class ConfirmNoPhoneCodeDialog extends Dialog implements View.OnClickListener {
    private PermissionConfirm permissionConfirm;
    private String message,copyContent;
    private ClipboardManager cm;
    public ConfirmNoPhoneCodeDialog(Context context, PermissionConfirm permissionConfirm, String message, String copyContent) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.copyContent=copyContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nophonecode_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the system screen width; for example, 1080 px gives 864 px, and the height wraps
        // the content.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView)findViewById(R.id.title)).setText(message);
        ((TextView)findViewById(R.id.desc)).setText(copyContent);
        ((TextView)findViewById(R.id.nickname_confirm)).setOnClickListener(this);
        // The back key or an outside tap closes the dialog without calling onRetry.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_confirm:
                // With a null listener, confirm only closes the dialog.
                if (permissionConfirm!=null){
                    permissionConfirm.onRetry();
                }
                dismiss();
                break;
        }
    }

    private void copy(){
        ClipData mClipData = ClipData.newPlainText("Label", copyContent);
        cm.setPrimaryClip(mClipData);
    }

    public interface PermissionConfirm {
        void onRetry();
    }
}
