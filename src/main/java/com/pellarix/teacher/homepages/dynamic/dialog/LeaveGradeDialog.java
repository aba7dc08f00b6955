/*
 * Confirms either disbanding or leaving a class and reports the choice through
 * GradeHomeActivity.GradeListener. The disband path is chosen only when isAdmin is true and action
 * equals 1. Any other combination, such as a non-admin with action 1 or an admin with action 0,
 * shows the leave text and calls leaveGrade. onCreate sets the text and sizes the window, and
 * onClick routes the confirm button to the matching callback.
 */
package com.pellarix.teacher.homepages.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.GradeHomeActivity;

public class LeaveGradeDialog extends Dialog implements View.OnClickListener {
    View mCancel;
    View mConfirm;
    GradeHomeActivity.GradeListener gradeListener;
    private boolean isAdmin;
    private int action;  //1 解散班级  0 退出班级

    public LeaveGradeDialog(Context context, GradeHomeActivity.GradeListener deleteListener, boolean isAdmin, int action) {
        super(context, R.style.NicknameDialogStyle);
        this.gradeListener = deleteListener;
        this.isAdmin = isAdmin;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_grade_layout);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();


        DisplayMetrics platformDm = Resources.getSystem().getDisplayMetrics();
        // Width is 80 percent of the system display width, truncated to int; for a 1080 pixel
        // screen that gives 864 pixels.
        attributes.width = (int) (platformDm.widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView mTitle;//标题
        TextView mContent;//内容
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.desc);

        // Uses the same test as onClick, and neither field changes after construction, so the text
        // shown always matches the callback that confirm fires.
        if (isAdmin && action == 1) {
            mTitle.setText("是否解散班级？");
            mContent.setText("班级一旦解散，无法回复，请慎重操作！但已同步给家长的动态作为珍贵回忆不会被删除！");
        } else {
            mTitle.setText("确定退出班级？");
            mContent.setText("退出班级后，你将无法接收到班级的任何动态和消息。");
        }

        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Blocks dismissal by back press or outside touch, which leaves the buttons to close the
        // dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // A null listener skips the callback, but the dialog still closes.
                if (gradeListener != null) {
                    if (isAdmin && action == 1) {
                        gradeListener.unhireGrad();
                    } else {
                        gradeListener.leaveGrade();
                    }
                }
                dismiss();
                break;
        }
    }
}
