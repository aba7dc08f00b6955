/*
 * Shows a two-button confirmation built on leave_grade_layout, with the title and detail text
 * supplied by the caller instead of fixed strings. Each button first calls the matching caller
 * listener and then dismisses the dialog. The listener therefore runs while the dialog is still
 * showing.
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

public class UpdateDialog extends Dialog implements View.OnClickListener {
    View mCancel;
    View mConfirm;
    TextView tv_title;
    TextView tv_desc;
    String title;
    String detail;
    View.OnClickListener checkListem;
    View.OnClickListener cancelListe;

    public UpdateDialog(Context context, String title, String detail, View.OnClickListener checkListem, View.OnClickListener cancelListe) {
        super(context, R.style.NicknameDialogStyle);
        this.checkListem = checkListem;
        this.cancelListe = cancelListe;
        this.title = title;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_grade_layout);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();


        DisplayMetrics platformDm = Resources.getSystem().getDisplayMetrics();
        // Same sizing as LeaveGradeDialog: 80 percent of the system display width, with the height
        // following the content.
        attributes.width = (int) (platformDm.widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);
        tv_title = findViewById(R.id.title);
        tv_desc = findViewById(R.id.desc);

        tv_title.setText(title);
        tv_desc.setText(detail);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // With cancellation off, back presses and outside taps do nothing, so closing goes through
        // these two buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                // Both listeners are called without a null check, so the caller must pass non-null
                // listeners for cancel and for confirm.
                cancelListe.onClick(v);
                dismiss();
                break;
            case R.id.confirm:
                checkListem.onClick(v);
                dismiss();
                break;
        }
    }
}
