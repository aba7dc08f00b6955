/*
 * Dialog with a text field and confirm/cancel buttons, sized in onCreate to 80% of the screen
 * width. Confirm trims the text and hands a non-empty result to AddDutyListener before closing;
 * cancel only closes.
 */
package com.pellarix.teacher.homepages.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pellarix.teacher.R;

/**
 * 输入一个新职务, 确定后交给 AddDutyListener
 */
public class AddDutyDialog extends Dialog implements View.OnClickListener {

    public interface AddDutyListener {
        void onNewDutyAdd(String newDuty);
    }

    private final AddDutyListener mListener;
    private EditText mEdit;

    public AddDutyDialog(Context context, AddDutyListener listener) {
        super(context, R.style.NicknameDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_add_duty_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Uses the system display metrics, so the width is 80% of the whole screen, for example
        // 864 px on a display 1080 px wide.
        attributes.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        mEdit = findViewById(R.id.add_duty_edit);
        findViewById(R.id.add_duty_cancel).setOnClickListener(this);
        findViewById(R.id.add_duty_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_duty_confirm) {
            String duty = mEdit.getText().toString().trim();
            if (TextUtils.isEmpty(duty)) {
                Toast.makeText(getContext(), "请输入职务", Toast.LENGTH_SHORT).show();
                // Returning early keeps the dialog open so the user can type again.
                return;
            }
            if (mListener != null) {
                mListener.onNewDutyAdd(duty);
            }
        }
        // Reached by cancel and by a valid confirm alike.
        dismiss();
    }
}
