/*
 * Shows a bottom dialog with a name input and an upload row, both given their labels in onCreate.
 * The add button calls PermissionConfirm.onRetry and then dismisses; the field contents are not
 * passed to the callback.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.widget.CommLogoSelectItemLayout;

public class UploadWorksDialog extends Dialog implements View.OnClickListener {
    public String message;
    public PermissionConfirm permissionConfirm;

    private CommEditTextInputItemLayout worksName;
    private CommLogoSelectItemLayout works;
    private AppCompatTextView addWork;

    public UploadWorksDialog(Context context, PermissionConfirm permissionConfirm, String message) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_works_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        worksName = findViewById(R.id.works_name);
        works = findViewById(R.id.works_logo);
        addWork = findViewById(R.id.add_btn);
        addWork.setOnClickListener(this);
        // The label text, the hint text and a boolean flag all go to the input widget's setDate.
        worksName.setDate("作品名称：", "请输入", true);
        // Label text and a boolean flag for the upload row.
        works.setDate("上传作品：", false);
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickname_cancel:
                dismiss();
                break;
            // add_btn and nickname_confirm share one branch, so either id calls onRetry and then
            // dismisses; nickname_cancel only dismisses.
            case R.id.add_btn:
            case R.id.nickname_confirm:
                if (permissionConfirm != null) {
                    permissionConfirm.onRetry();
                }
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        public void onRetry();
    }
}
