/*
 * Shows a centered dialog where a teacher picks one of four absence kinds and types a required
 * explanation, then hands both back to the caller. onCreate wires the four type buttons plus the
 * submit and close buttons, and preselects the first type. selectBtn keeps one type highlighted
 * and records the matching StuAbsBean constant in reasonType. onClick checks the explanation and
 * calls PermissionConfirm.onRetry(text, reasonType) before closing, so reasonType must already
 * have been set in onCreate by the time the user submits.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.grade.StuAbsBean;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;

public class AttendanceDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the explanation and the type on submit; if it is null, submit just closes the
     * dialog without checking the text.
     */
    public PermissionConfirm permissionConfirm;
    private AppCompatTextView addWork;
    private CommMultilineEditTextInputLayout worksName;
    private TextView qj,cd,kk,qt;
    /**
     * Holds one of the four StuAbsBean reason constants and changes only when selectBtn gets one
     * of the four type ids.
     */
    private String reasonType;
    public AttendanceDialog(Context context, PermissionConfirm permissionConfirm) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attendance_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the whole device screen, taken from the system display metrics; for
        // example, 1080 px gives (int) 864.0 = 864 px, and the height follows the content.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        qj =findViewById(R.id.qj);
        cd =findViewById(R.id.cd);
        kk =findViewById(R.id.kk);
        qt =findViewById(R.id.qt);
        cd.setOnClickListener(this);
        qj.setOnClickListener(this);
        kk.setOnClickListener(this);
        qt.setOnClickListener(this);
        worksName = findViewById(R.id.works_name);
        addWork = findViewById(R.id.add_btn);
        findViewById(R.id.delete).setOnClickListener(this);
        addWork.setOnClickListener(this);
        // The button starts highlighted before any text is typed; the watcher below then tracks
        // whether the input is empty.
        addWork.setSelected(true);
        // Passes the label, the hint and a third argument of 30 to the input widget, and the next
        // line marks the field as required.
        worksName.setDate("说明：", "学生存在缺勤情况，请简单说明。", 30);
        worksName.setRequired(true);
        setCancelable(true);
        ((EditText)findViewById(R.id.input_value)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This selection only changes how the submit button looks; onClick never reads it
                // and checks the text on its own.
                if (s.toString().length()>0){
                    addWork.setSelected(true);
                }else {
                    addWork.setSelected(false);
                }
            }
        });
        // Preselecting the first type makes sure reasonType is non-null before any submit.
        selectBtn(R.id.qj);
    }
    private void selectBtn(int id){
        // Clearing first leaves only one type highlighted; an id outside the four leaves all of
        // them cleared and reasonType unchanged.
        clearAll();
        if (id == R.id.qj) {
            qj.setSelected(true);
            reasonType = StuAbsBean.ERT_LEAVE_TYPE;
        }else if (id == R.id.cd) {
            cd.setSelected(true);
            reasonType = StuAbsBean.ERT_LATE_TYPE;
        }else if (id == R.id.kk) {
            kk.setSelected(true);
            reasonType = StuAbsBean.ERT_ABSENTEEISM_TYPE;
        }else if (id == R.id.qt) {
            qt.setSelected(true);
            reasonType = StuAbsBean.ERT_OTHER_TYPE;
        }
    }
    private void clearAll(){
        qj.setSelected(false);
        cd.setSelected(false);
        kk.setSelected(false);
        qt.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                if (permissionConfirm != null) {
                    // A null or empty value shows a toast and returns early, so the dialog stays
                    // open for the user to correct it.
                    if (!TextUtils.isEmpty(worksName.getValue())) {
                        permissionConfirm.onRetry(worksName.getValue(),reasonType);
                    }else {
                        Toast.makeText(getContext(), "请输入缺勤说明", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dismiss();
                break;
            case R.id.qj:
                selectBtn(R.id.qj);
                break;
            case R.id.cd:
                selectBtn(R.id.cd);
                break;
            case R.id.kk:
                selectBtn(R.id.kk);
                break;
            case R.id.qt:
                selectBtn(R.id.qt);
                break;
            case R.id.delete:
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        void onRetry(String content,String reasonType);
    }
}
