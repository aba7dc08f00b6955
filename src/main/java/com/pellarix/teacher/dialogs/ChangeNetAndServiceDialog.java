/*
 * Asks the user to confirm a network or service change. It shows the given message and, on
 * confirm, passes back the origin code and the service URL it was built with, then closes. Cancel
 * only closes the dialog and makes no callback.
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

public class ChangeNetAndServiceDialog extends Dialog implements View.OnClickListener {
    public PermissionConfirm permissionConfirm;
    public String urlservice;
    public String message;
    public static final int dialog_from_online = 1;
    public int from0rgin;
    public interface PermissionConfirm {
        void onRetry(int from,String urlServ);
    }
    /**
     * Stores everything the confirm callback needs; nothing is read until the user taps a button.
     */
    public ChangeNetAndServiceDialog(Context context, PermissionConfirm permissionConfirm, String message, int from0rgin,String urlService) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.urlservice=urlService;
        this.from0rgin = from0rgin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the system screen width; for example, 720 px gives 576 px, and the height wraps
        // the content.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView)findViewById(R.id.title)).setText(message);
        findViewById(R.id.nickname_cancel).setOnClickListener(this);
        findViewById(R.id.nickname_confirm).setOnClickListener(this);
        // The back key or an outside tap can close the dialog without notifying the listener.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nickname_confirm:
                if (permissionConfirm!=null){
                    // Sends back the constructor values unchanged; with a null listener, confirm
                    // behaves the same as cancel.
                    permissionConfirm.onRetry(from0rgin,urlservice);
                }
                dismiss();
                break;
            case R.id.nickname_cancel:
             dismiss();
                break;
        }
    }
}
