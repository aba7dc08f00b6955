/*
 * Shows a full-width bottom sheet with one text field and a submit button, and returns the typed
 * text through PermissionConfirm.onRetry. The field's label and hint come from the constructor. A
 * watcher highlights the submit button while the field holds text. Submit forwards the value only
 * when it is non-empty, and the close button dismisses the dialog with no callback.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;

public class CommInputDialog extends Dialog implements View.OnClickListener {
    public PermissionConfirm permissionConfirm;
    /**
     * message becomes the field label and mes_hit its hint; both are handed to setDate in
     * onCreate.
     */
    public String message,mes_hit;
    private CommEditTextInputItemLayout worksName;
    private AppCompatTextView addWork;
    public CommInputDialog(Context context, PermissionConfirm permissionConfirm, String message, String mes_hit) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.mes_hit=mes_hit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comm_input_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Unlike the centered dialogs, this one spans the full system screen width and sits at the
        // bottom edge.
        lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        worksName = findViewById(R.id.works_name);
        addWork = findViewById(R.id.add_btn);
        findViewById(R.id.delete).setOnClickListener(this);
        addWork.setOnClickListener(this);
        // The field is marked as not required here, yet submit still refuses to forward empty
        // text.
        worksName.setDate(message, mes_hit,false);
        worksName.setRequired(false);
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
                if (s.toString().length()>0){
                    addWork.setSelected(true);
                }else {
                    addWork.setSelected(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // With no listener, the text is dropped and the dialog simply closes.
                if (permissionConfirm != null) {
                    // TextUtils.isEmpty treats both null and "" as empty, so onRetry never
                    // receives an empty string.
                    if (!TextUtils.isEmpty(worksName.getValue())) {
                        permissionConfirm.onRetry(worksName.getValue());
                    }else {
                        Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
                break;
            case R.id.delete:
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        void onRetry(String content);
    }
}
