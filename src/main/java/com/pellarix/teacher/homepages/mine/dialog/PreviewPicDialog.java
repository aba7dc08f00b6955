/*
 * Shows one image from the given address full screen, with a placeholder drawable until Glide
 * finishes loading, and closes when the image is tapped.
 */
package com.pellarix.teacher.homepages.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.R;

/**
 * 全屏查看头像, 点击关闭
 */
public class PreviewPicDialog extends Dialog {
    private final String mUrl;

    public PreviewPicDialog(Activity activity, String url) {
        super(activity, R.style.NicknameDialogStyle);
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_preview_pic_dialog);
        // Both dimensions match the parent, so the image covers the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView imageView = findViewById(R.id.preview_pic);
        // Glide is bound to the application context, so the load follows the app's lifecycle
        // rather than the dialog's activity.
        Glide.with(getContext().getApplicationContext()).load(mUrl).placeholder(R.drawable.yazi_man).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
