/*
 * Asks the user to confirm logging out. Confirm sets the logout action on the shared DemoData for
 * the page to observe, while cancel only closes the dialog.
 */
package com.pellarix.teacher.homepages.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.mine.Const;
import com.pellarix.teacher.homepages.mine.feedback.DemoViewModel;

/**
 * 退出登录确认: 确定后 setAction(5)
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {
    private final DemoViewModel mDemoViewModel;

    public LogoutDialog(Activity activity, DemoViewModel demoViewModel) {
        super(activity, R.style.NicknameDialogStyle);
        this.mDemoViewModel = demoViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_logout_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 80% of the device's full screen width from system metrics, truncated to an int;
        // for example, a 1080 px wide screen gives 864 px.
        attributes.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        findViewById(R.id.logout_cancel).setOnClickListener(this);
        findViewById(R.id.logout_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_confirm) {
            mDemoViewModel.getDemoData().setAction(Const.LOGOUT);
        }
        // Both buttons reach here, so the dialog always closes after a tap.
        dismiss();
    }
}
