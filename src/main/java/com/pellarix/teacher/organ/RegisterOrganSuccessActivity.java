/*
 * Shows a fixed title and the caller's "infodip" text on a success page, with a back button that
 * finishes it.
 */
package com.pellarix.teacher.organ;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;

/**
 * 机构入驻申请提交成功，显示调用方传入的提示（"infodip"）
 */
public class RegisterOrganSuccessActivity extends BaseActivity {

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same setup order as the other pages: white status bar first, then super.onCreate, then
        // the layout.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_organ_success);
        ((TextView) findViewById(R.id.title_center)).setText("入驻申请");
        ((TextView) findViewById(R.id.infodip)).setText(getIntent().getStringExtra("infodip"));
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
