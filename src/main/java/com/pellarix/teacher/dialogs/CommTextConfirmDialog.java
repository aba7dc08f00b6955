/*
 * Shows a titled message with two buttons and reports either choice to the caller through the
 * two-method PermissionConfirm interface before closing. The button labels stay as the layout's
 * text unless the second constructor supplies non-empty names. onCreate fills in the title and
 * message, applies any custom labels and wires both buttons to onClick.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class CommTextConfirmDialog extends Dialog implements View.OnClickListener {
    public PermissionConfirm permissionConfirm;
    public String message,title;
    public String confirm,cancel;
    public interface PermissionConfirm {
        void cancel();
        void confirm();
    }
    public CommTextConfirmDialog(Context context, PermissionConfirm permissionConfirm, String title, String message) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.title=title;
    }

    /**
     * confirmName and cancelName are optional; null or empty values leave the layout's labels in
     * place.
     */
    public CommTextConfirmDialog(Context context, PermissionConfirm permissionConfirm, String title, String message, String confirmName, String cancelName) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.title=title;
        this.cancel=cancelName;
        this.confirm=confirmName;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_text_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView)findViewById(R.id.title)).setText(title);
        ((TextView)findViewById(R.id.message)).setText(message);
        // A custom label is applied only when it is non-empty, so passing "" keeps the default
        // text.
        TextView ccl= findViewById(R.id.nickname_cancel);
        if (!TextUtils.isEmpty(cancel)){
            ccl.setText(cancel);
        }
        TextView confirmbtn=(TextView)findViewById(R.id.nickname_confirm);
        if (!TextUtils.isEmpty(confirm)){
            confirmbtn.setText(confirm);
        }
        // These look up the same views as ccl and confirmbtn above.
        findViewById(R.id.nickname_cancel).setOnClickListener(this);
        findViewById(R.id.nickname_confirm).setOnClickListener(this);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_confirm:
                if (permissionConfirm!=null){
                    // The callback runs before dismiss(), for confirm and cancel alike.
                    permissionConfirm.confirm();
                }
                dismiss();
                break;
            case R.id.nickname_cancel:
                // Only this button reaches permissionConfirm.cancel(); closing with the back key
                // or an outside tap, which setCancelable(true) allows, notifies no listener.
                if (permissionConfirm!=null){
                    permissionConfirm.cancel();
                }
                dismiss();
                break;
        }
    }
}
