/*
 * Shows a two-button confirmation with a message and reports only the confirm choice, tagged with
 * the caller's origin code. The two constructors differ in whether custom button titles are
 * stored. onCreate applies those titles only when the origin equals dialog_from_online; otherwise
 * the layout's own button text stays. Confirm calls onRetry(from0rgin) and then closes, while
 * cancel only closes.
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

public class CommConfirmDialog extends Dialog implements View.OnClickListener {
    public PermissionConfirm permissionConfirm;
    public String message;
    /**
     * Origin codes that callers pass in and get back through onRetry, so one listener can tell
     * which request was confirmed.
     */
    public static final int dialog_from_online = 1;
    public static final int dialog_from_recovery = 2;
    public static final int dialog_from_qa_envi = 3;
    public static final int dialog_from_dev_envi = 4;
    public int from0rgin;
    private TextView cancelbtn,confirmbtn;
    private String confirmTitle,cancelTitle;

    public interface PermissionConfirm {
        void onRetry(int from);
    }
    public CommConfirmDialog(Context context, PermissionConfirm permissionConfirm, String message, int from0rgin) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.from0rgin = from0rgin;
    }

    /**
     * Stores custom cancel and confirm labels, which take effect in onCreate only for the online
     * origin.
     */
    public CommConfirmDialog(Context context, PermissionConfirm permissionConfirm, String message, String cancelTitle, String confrim, int from0rgin) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.cancelTitle = cancelTitle;
        this.confirmTitle = confrim;
        this.from0rgin = from0rgin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the system screen width; for example, 1080 px gives 864 px.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView)findViewById(R.id.title)).setText(message);
        cancelbtn=(TextView)findViewById(R.id.nickname_cancel);
        confirmbtn=(TextView)findViewById(R.id.nickname_confirm);
        cancelbtn.setOnClickListener(this);
        confirmbtn.setOnClickListener(this);
        setCancelable(true);
        // Any other origin, such as dialog_from_recovery (2), keeps the layout's default button
        // text even when titles were given.
        if (from0rgin==dialog_from_online){
            cancelbtn.setText(cancelTitle);
            confirmbtn.setText(confirmTitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_confirm:
                // With a null listener, confirm does the same as cancel.
                if (permissionConfirm!=null){
                    permissionConfirm.onRetry(from0rgin);
                }
                dismiss();
                break;
            case R.id.nickname_cancel:
             dismiss();
                break;
        }
    }
}
