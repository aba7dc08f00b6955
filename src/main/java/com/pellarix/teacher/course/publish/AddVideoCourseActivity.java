/*
 * Screen for publishing an online video course, built around a chapter list and a header with back
 * and add-chapter actions. onCreate sets the white-status-bar flag, inflates the layout, then runs
 * initView, initListener and initData in that order. The chapter adapter starts with two strings
 * and each add_chapter tap appends one more. selectPic asks for the two storage permissions and
 * opens the image picker, and onActivityResult turns the picked media into GalleryImageBean
 * objects holding each compressed file path.
 */
package com.pellarix.teacher.course.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.AddVideoChapterListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布线上视频课程
 */
public class AddVideoCourseActivity extends BaseActivity {

    private TextView saveBtn;

    private RecyclerView recyclerView;

    private AddVideoChapterListAdapter adapter;

    /**
     * BaseActivity hook that loads the inherited colorPrimary and colorPrimaryDark fields from
     * this app's color resources.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while BaseActivity's onCreate
        // runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video_course);
        // initView has to come first: the add_chapter listener set in initListener uses the
        // adapter that initView creates.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new AddVideoChapterListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Two sample entries ("dance training", "art training") fill the chapter list when the
        // screen opens.
        List<String> stringList = new ArrayList<>();
        stringList.add("舞蹈培训");
        stringList.add("美术培训");
        adapter.setData(stringList);
    }

    private void initData() {
        TextView headTitle = findViewById(R.id.title_center);
        headTitle.setText("发布线上视频课程");
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap appends one more entry with the same fixed text; no limit on the count
                // is applied here.
                adapter.addItem("舞蹈培训");
            }
        });
        findViewById(R.id.copy_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * size is forwarded to ImageSelectUtils.imageSelectPickPublish; InputCourseInformationActivity
     * passes its grid's free slot count as this value.
     */
    protected void selectPic(final int size) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectPickPublish(AddVideoCourseActivity.this, size, 0, 0);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {
            // 188: picture selector request code
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection builds nothing; otherwise one bean per picked item, in picker
                // order.
                if (selectList.size() > 0) {
                    List<GalleryImageBean> galleryImageBeans = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        GalleryImageBean galleryImageBean = new GalleryImageBean();
                        galleryImageBean.filePath = selectList.get(i).getCompressPath();
                        galleryImageBeans.add(galleryImageBean);
                    }
                }
            }
        }
    }
}
