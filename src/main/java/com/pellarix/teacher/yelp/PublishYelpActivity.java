/*
 * Screen for writing a review, with a multiline input set up in initView. Image selection asks for
 * the external-storage read and write permissions before opening the picker. Picker results come
 * back through onActivityResult, where each chosen file becomes a GalleryImageBean holding its
 * compressed path.
 */
package com.pellarix.teacher.yelp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

public class PublishYelpActivity extends BaseActivity {

    private CommMultilineEditTextInputLayout editTextInputLayout;
    private TextView saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is in place whenever the base onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_yelp);
        initView();
        initListener();
        initData();
    }

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    private void initView() {
        editTextInputLayout = findViewById(R.id.input_content);
        editTextInputLayout.setDate("", "请输入您的点评", 60, false);
    }

    private void initListener() {

    }

    private void initData() {

    }


    /**
     * Opens the picker only from inside the Action handed to requestPermission, so it launches
     * through the permission request for both storage permissions. number goes straight through to
     * ImageSelectUtils along with two zero arguments.
     */
    protected void selectPic(final int number) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imageSelectPickPublish(PublishYelpActivity.this, number, 0, 0);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so the base activity still sees every result. This screen
        // acts only on a successful picker result.
        super.onActivityResult(requestCode, resultCode, data);
        // 188: request code of the image picker
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result.size() > 0) {
                // One bean per selected item, in selection order, each holding that item's
                // getCompressPath value.
                List<GalleryImageBean> list = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    GalleryImageBean bean = new GalleryImageBean();
                    bean.filePath = result.get(i).getCompressPath();
                    list.add(bean);
                }
            }
        }
    }
}
