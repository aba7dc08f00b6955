/*
 * Screen for publishing an online course: onCreate sets the white-status-bar flag, inflates the
 * layout, then initView looks up the save button, initListener makes the back icon finish the
 * activity, and initData sets the header title.
 */
package com.pellarix.teacher.course.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;

/**
 * 发布线上课程
 */
public class GotoPublishOnlineCourseActivity extends BaseActivity {

    private TextView saveBtn;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must stay ahead of super.onCreate so BaseActivity sees the flag during its own setup.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto_publish_online_course);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);

    }

    private void initData() {
        TextView headTitle = findViewById(R.id.title_center);
        headTitle.setText("发布线上课程");
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
