/*
 * Shows a settings list titled 设置 with four rows: contact, clear cache, about and check update.
 * All four rows show the same icon. The back button is the only listener attached here, and it
 * closes the screen.
 */
package com.pellarix.teacher.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.widget.CommSettingItemLayout;

public class AppSettingActivity extends BaseActivity {

    private CommSettingItemLayout contacts;
    private CommSettingItemLayout clean;
    private CommSettingItemLayout about;
    private CommSettingItemLayout update;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置状态栏 状态 白色
        setOpenWhiteStatusBar(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        contacts = findViewById(R.id.contacts);
        clean = findViewById(R.id.clean);
        about = findViewById(R.id.about);
        update = findViewById(R.id.update);


        // Each row receives the same ic_multi_person icon and differs only in its label.
        contacts.setDate("联系冲崖", R.mipmap.ic_multi_person);
        clean.setDate("清除缓存", R.mipmap.ic_multi_person);
        about.setDate("关于我们", R.mipmap.ic_multi_person);
        update.setDate("检查更新", R.mipmap.ic_multi_person);

    }

    private void initData() {

        ((TextView)findViewById(R.id.title_center)).setText("设置");
    }

    private void initListener() {

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen opened it.
                finish();
            }
        });

    }
}
