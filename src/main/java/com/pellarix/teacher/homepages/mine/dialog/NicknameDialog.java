/*
 * Collects a new nickname and hands it to the page through the shared DemoData: the text is stored
 * first, then the nickname action is set for the page to observe. The dialog keeps the EditText it
 * finds in onCreate so that onClick can read and clear it.
 */
package com.pellarix.teacher.homepages.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.mine.Const;
import com.pellarix.teacher.homepages.mine.feedback.DemoViewModel;

/**
 * 修改昵称: 确定后先 setNickname 再 setAction(4)
 */
public class NicknameDialog extends Dialog implements View.OnClickListener {
    private final DemoViewModel mDemoViewModel;
    private EditText mEdit;

    public NicknameDialog(Activity activity, DemoViewModel demoViewModel) {
        super(activity, R.style.NicknameDialogStyle);
        this.mDemoViewModel = demoViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_nickname_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sized to 80% of the screen width, the same rule as the logout dialog.
        attributes.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        mEdit = findViewById(R.id.nickname_edit);
        findViewById(R.id.nickname_cancel).setOnClickListener(this);
        findViewById(R.id.nickname_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nickname_confirm) {
            // Surrounding spaces are dropped before the empty check. An input of three spaces
            // becomes "", shows the toast and returns before dismiss, leaving the dialog open for
            // another try.
            String nickname = mEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(getContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // setNickname 不通知观察者, 所以要在 setAction 之前
            mDemoViewModel.getDemoData().setNickname(nickname);
            mDemoViewModel.getDemoData().setAction(Const.NICKNAME_MODIFY);
            // Clearing the field means a later show of the same dialog starts blank.
            mEdit.setText("");
        }
        dismiss();
    }
}
