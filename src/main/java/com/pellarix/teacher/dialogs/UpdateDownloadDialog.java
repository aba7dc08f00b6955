/*
 * Shows a full-width, non-cancelable dialog whose progress bar and percent text are driven from
 * outside through setProgress. onCreate finds the three views, and setProgress sizes the bar as a
 * share of its container's measured width.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class UpdateDownloadDialog extends Dialog {
    public PermissionConfirm permissionConfirm;

    public UpdateDownloadDialog(Context context, PermissionConfirm permissionConfirm) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_loading_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        // Not cancelable, so the back key can't close it; the caller has to dismiss it.
        setCancelable(false);
        percent = findViewById(R.id.percent);
        progress = findViewById(R.id.progress);
        progress_layout = findViewById(R.id.progress_layout);
        setCancelable(false);
    }

    public interface PermissionConfirm {
        void confirm();
        void cancel();
    }
    private TextView percent;
    private ImageView progress;
    private LinearLayout progress_layout;
    /**
     * Needs onCreate to have run, since percent, progress and progress_layout are assigned there.
     * Values above 100 are capped at 100; lower values are used as given.
     */
    public void setProgress(int value) {
        if (value > 100) {
            value = 100;
        }
        percent.setText(value + "%");
        // getWidth returns 0 before the container has been laid out, in which case the bar gets
        // width 0.
        int width = progress_layout.getWidth();
        int height = progress_layout.getHeight();
        ViewGroup.LayoutParams layoutParams = progress.getLayoutParams();
        // Multiplying before dividing keeps the integer result: 600 px at 45% gives 600 * 45 / 100
        // = 270, while 45 / 100 first would be 0.
        layoutParams.width = width * value / 100;
        layoutParams.height = height;
        progress.setLayoutParams(layoutParams);
    }
}
