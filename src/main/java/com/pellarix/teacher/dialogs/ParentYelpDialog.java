/*
 * Shows a full-width bottom dialog with a description and a CommYelpItemLayout filled from a float
 * value. onCreate passes the value to the layout both as text and as a whole number. The cancel
 * view is the one click handler, and it only dismisses.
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
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.widget.CommYelpItemLayout;

public class ParentYelpDialog extends Dialog implements View.OnClickListener {
    public String message;
    public DialogConfirm permissionConfirm;
    /**
     * Score shown by the yelp layout; set once in the constructor.
     */
    private float value;

    public ParentYelpDialog(Context context, DialogConfirm permissionConfirm, String message, float value) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parent_yelp_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        TextView title = findViewById(R.id.desc);
        title.setText(message);

        CommYelpItemLayout yelpLayout = findViewById(R.id.yelp);

        // Passes an empty label, the value as text and the value cast to int: 4.5f gives "4.5" and
        // 4, since the cast drops the fraction.
        yelpLayout.setDate("", value + "", (int) value, true);
        setCancelable(true);

        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing here calls no callback; the dialog can also be closed with the back key
            // because it is cancelable.
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface DialogConfirm {
        public void onRetry(int value);
    }
}
