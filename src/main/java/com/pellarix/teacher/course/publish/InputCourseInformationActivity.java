/*
 * Form for entering a course's title, price and cover images. initView sets up the two input
 * widgets and a five-column cover grid that starts with one bean without a filePath, which acts as
 * the tap target for adding images. Tapping such a bean calls selectPic with the adapter's free
 * slot count, selectPic requests storage permissions and opens the picker, and onActivityResult
 * appends one bean per picked image with its compressed path. Removing an image from a full grid
 * appends a fresh empty bean so an add slot comes back.
 */
package com.pellarix.teacher.course.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.GalleryImageGrridAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.widget.CommEditNumInputItemLayout;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 录入课程信息
 */
public class InputCourseInformationActivity extends BaseActivity {

    private TextView saveBtn;

    private CommMultilineEditTextInputLayout courseTitle;

    private CommEditNumInputItemLayout coursePrice;

    private RecyclerView caverRecyclerView;

    private GalleryImageGrridAdapter caverAdatper;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_course_information);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);

        courseTitle = findViewById(R.id.courseTitle);
        courseTitle.setDate("课程标题：", "请输入商品标题", 60);
        coursePrice = findViewById(R.id.coursePrice);
        coursePrice.setDate("课程价格：" , "请输入" , false);

        caverRecyclerView = findViewById(R.id.caverRecyclerView);
        caverAdatper = new GalleryImageGrridAdapter(this);
        // Five columns per row; the same 5 is passed to setData below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        caverRecyclerView.setLayoutManager(layoutManager);
        caverRecyclerView.setAdapter(caverAdatper);

        List<GalleryImageBean> caverData = new ArrayList<>();
        caverData.add(new GalleryImageBean());
        caverAdatper.setData(caverData, 5);
        caverAdatper.setOnItemClickListener(new GalleryImageGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryImageBean galleryImageBean) {
                // Only beans without a file path open the picker, so taps on chosen images do
                // nothing; getAvailableSize() is read at tap time, so it reflects images already
                // added.
                if (TextUtils.isEmpty(galleryImageBean.filePath)) {
                    selectPic(caverAdatper.getAvailableSize());
                }
            }

            @Override
            public void onRemoveItem(GalleryImageBean galleryImageBean) {
                // isFull is read before removeItem because removing an image changes the answer;
                // only in the full case is a new empty bean appended, giving the grid back a slot
                // whose tap opens the picker.
                boolean isFull = caverAdatper.isFull();
                caverAdatper.removeItem(galleryImageBean);
                if (isFull) {
                    List<GalleryImageBean> galleryImageBeans = new ArrayList<>();
                    galleryImageBeans.add(new GalleryImageBean());
                    caverAdatper.addDate(galleryImageBeans);
                }
            }
        });
    }

    private void initData() {
        TextView headTitle = findViewById(R.id.title_center);
        // The header text means "third-party partner course".
        headTitle.setText("第三方合作课程");
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void selectPic(final int size) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectPickPublish(InputCourseInformationActivity.this, size, 0, 0);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled pick leaves the grid as it was.
        if (resultCode == RESULT_OK) {
            // 188: picture selector request code
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection adds nothing; otherwise the new beans go in picker order
                // through addDate, the same method onRemoveItem uses to restore the empty slot.
                if (selectList.size() > 0) {
                    List<GalleryImageBean> galleryImageBeans = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        GalleryImageBean galleryImageBean = new GalleryImageBean();
                        galleryImageBean.filePath = selectList.get(i).getCompressPath();
                        galleryImageBeans.add(galleryImageBean);
                    }
                    caverAdatper.addDate(galleryImageBeans);
                }
            }
        }
    }
}
