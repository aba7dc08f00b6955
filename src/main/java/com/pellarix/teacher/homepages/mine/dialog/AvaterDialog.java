/*
 * Shows a bottom sheet of avatar choices and reports the chosen one by setting an action on the
 * DemoData shared through DemoViewModel. The hosting page reacts by observing that data rather
 * than through a callback. Every button, including cancel, dismisses the dialog afterwards.
 */
package com.pellarix.teacher.homepages.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.mine.Const;
import com.pellarix.teacher.homepages.mine.feedback.DemoViewModel;

/**
 * 头像操作: 拍照(action 1)、相册选择(2)、查看大图(3), 选择结果交给 DemoViewModel
 */
public class AvaterDialog extends Dialog implements View.OnClickListener {
    private final DemoViewModel mDemoViewModel;

    public AvaterDialog(Activity activity, DemoViewModel demoViewModel) {
        super(activity, R.style.NicknameDialogStyle);
        this.mDemoViewModel = demoViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_avater_dialog);
        // 从底部弹出, 宽度铺满
        Window window = getWindow();
        // The window is placed at the bottom and stretched to full width after setContentView,
        // with its height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.avater_take).setOnClickListener(this);
        findViewById(R.id.avater_select).setOnClickListener(this);
        findViewById(R.id.avater_preview).setOnClickListener(this);
        findViewById(R.id.avater_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avater_take) {
            mDemoViewModel.getDemoData().setAction(Const.TAKE_PIC);
        } else if (id == R.id.avater_select) {
            mDemoViewModel.getDemoData().setAction(Const.SELECT_PIC);
        } else if (id == R.id.avater_preview) {
            mDemoViewModel.getDemoData().setAction(Const.FULLSCREEN_PIC);
        }
        // Cancel matches none of the branches and only dismisses; the other options set their
        // action first, so the observer still receives it after the dialog closes.
        dismiss();
    }
}
