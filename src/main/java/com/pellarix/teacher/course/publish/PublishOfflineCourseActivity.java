/*
 * Collects the fields of a new offline course, lets the user pick cover and introduction pictures,
 * and submits the course. Two picker dialogs write the chosen age range and class time into
 * minAge/maxAge and startTime/endTime, while showing the text in their rows. The save button's
 * handler validates the form top to bottom, stopping with a toast at the first missing or
 * malformed required value, then uploads cover images, then introduction images, then sends the
 * create request, each step starting only from the previous step's success. curAdatper records
 * which picture grid opened the image picker, so onActivityResult can add the returned pictures to
 * that grid.
 */
package com.pellarix.teacher.course.publish;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.GalleryImageGrridAdapter;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.entity.ImageListBean;
import com.pellarix.teacher.entity.course.CourseCreatSuccessBean;
import com.pellarix.teacher.entity.course.CourseDetailsInfo;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.qcloud.QcloudMultResult;
import com.pellarix.teacher.qcloud.QcloudUseCase;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.utils.PhoneNumUtil;
import com.pellarix.teacher.widget.CommEditNumInputItemLayout;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;
import com.yang.picker.HourPickerDialog;
import com.yang.picker.TwoPickerDialog;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublishOfflineCourseActivity extends BaseActivity {

    //课程标题
    private CommMultilineEditTextInputLayout courseTitle;
    /**
     * Each input row is looked up and labelled in initView, and saveBtn reads it back with
     * getValue.
     */
    private CommEditNumInputItemLayout coursePrice;
    private CommTextSelectItemLayout coursePeople;
    private CommEditTextInputItemLayout courseCategory;
    private CommEditNumInputItemLayout coursePeopleNum;
    private CommEditTextInputItemLayout courseHighlight1;
    private CommEditTextInputItemLayout courseHighlight2;
    private CommTextSelectItemLayout courseTime;
    private CommEditNumInputItemLayout courseDuration;
    private CommEditNumInputItemLayout courseNumber;
    private CommEditTextInputItemLayout courseTeacher1;
    private CommEditTextInputItemLayout courseTeacher2;
    private CommEditNumInputItemLayout courseContact1;
    private CommEditNumInputItemLayout courseContact2;

    private TextView saveBtn;

    private RecyclerView caverRecyclerView;
    private GalleryImageGrridAdapter caverAdatper;

    private RecyclerView introduceRecyclerView;
    private GalleryImageGrridAdapter introduceAdatper;
    /**
     * Set to whichever grid last had its empty cell tapped; onActivityResult appends picked images
     * here, so it stays null until an empty cell has been tapped.
     */
    private GalleryImageGrridAdapter curAdatper;

    /**
     * Overwritten by toGetPeopleAge; saveBtn copies them only when the age row shows text, which
     * in this class only that picker sets.
     */
    private int maxAge = 6;
    private int minAge = 12;
    /**
     * Replaced by toGetLessonTime and, like the ages, sent only when the time row shows a value.
     */
    private String startTime = "14:00";
    private String endTime = "15:00";
    /**
     * Built anew on each save press and filled further by the upload callbacks before createCourse
     * sends it.
     */
    private CourseDetailsInfo courseDetailsInfo;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_offline_course);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setSelected(true);

        courseTeacher1 = findViewById(R.id.courseTeacher1);
        courseTeacher1.setDate("授课老师：", "请输入授课老师姓名", true);
        courseTeacher2 = findViewById(R.id.courseTeacher2);
        courseTeacher2.setDate("授课老师：", "请输入授课老师姓名", true);
        courseContact1 = findViewById(R.id.courseContact1);
        courseContact1.setDate("客服电话：", "请输入11位手机号", true);
        courseContact2 = findViewById(R.id.courseContact2);
        courseContact2.setDate("客服电话：", "请输入11位手机号", false);

        courseTime = findViewById(R.id.courseTime);
        courseTime.setDate("上课时间：", "输入时间", true);
        courseDuration = findViewById(R.id.courseDuration);
        courseDuration.setDate("课程时长：", "输入时长", true);
        courseNumber = findViewById(R.id.courseNumber);
        courseNumber.setDate("课程数量：", "输入课时", false);


        courseHighlight1 = findViewById(R.id.courseHighlight1);
        courseHighlight1.setDate("亮点一：", "例如：通俗易懂，上手快", true);
        courseHighlight2 = findViewById(R.id.courseHighlight2);
        courseHighlight2.setDate("亮点二：", "例如：通俗易懂，上手快", false);

        courseTitle = findViewById(R.id.courseTitle);
        courseTitle.setDate("课程标题：", "请输入商品标题", 60);
        courseTitle.setRequired(true);

        coursePrice = findViewById(R.id.coursePrice);
        coursePrice.setDate("课程价格：", "请输入", true);
        coursePeople = findViewById(R.id.coursePeople);
        coursePeople.setDate("课程适用人群：", "请输入适用人群", true);
        courseCategory = findViewById(R.id.courseCategory);
        courseCategory.setDate("科目类目：", "请选择科目类型", true);
        coursePeopleNum = findViewById(R.id.coursePeopleNum);
        coursePeopleNum.setDate("课堂人数：", "请输入", false);

        caverRecyclerView = findViewById(R.id.caverRecyclerView);
        caverAdatper = new GalleryImageGrridAdapter(this);
        // Five columns per grid row; the introduction grid below uses the same layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        caverRecyclerView.setLayoutManager(layoutManager);
        caverRecyclerView.setAdapter(caverAdatper);

        // The grid starts with one bean whose filePath is empty; that bean serves as the add cell,
        // and saveBtn treats a grid of one entry as having no picture.
        List<GalleryImageBean> dates = new ArrayList<>();
        dates.add(new GalleryImageBean());
        caverAdatper.setData(dates, 5);

        caverAdatper.setOnItemClickListener(new GalleryImageGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryImageBean selectBean) {
                // Only the empty add cell opens the picker; tapping a cell that already holds a
                // picture does nothing. getAvailableSize is passed as the maximum number that may
                // be picked.
                if (TextUtils.isEmpty(selectBean.filePath)) {
                    selectPic(caverAdatper.getAvailableSize());
                    // Assigned after selectPic is called, which still works because the picked
                    // images arrive later through onActivityResult.
                    curAdatper = caverAdatper;
                }
            }

            @Override
            public void onRemoveItem(GalleryImageBean removeBean) {
                // When the grid reports full, a fresh empty bean is added before the removal so an
                // add cell is available again afterwards.
                if (caverAdatper.isFull()) {
                    caverAdatper.addOriginBean(new GalleryImageBean());
                }
                caverAdatper.removeItem(removeBean);
            }
        });

        introduceRecyclerView = findViewById(R.id.introductionRecyclerView);
        introduceAdatper = new GalleryImageGrridAdapter(this);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 5);
        introduceRecyclerView.setLayoutManager(layoutManager2);
        introduceRecyclerView.setAdapter(introduceAdatper);
        List<GalleryImageBean> dates2 = new ArrayList<>();
        dates2.add(new GalleryImageBean());
        introduceAdatper.setData(dates2, 10);

        introduceAdatper.setOnItemClickListener(new GalleryImageGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryImageBean selectBean) {
                if (TextUtils.isEmpty(selectBean.filePath)) {
                    selectPic(introduceAdatper.getAvailableSize());
                    curAdatper = introduceAdatper;
                }
            }

            @Override
            public void onRemoveItem(GalleryImageBean removeBean) {
                // isFull is read before removeItem, because once an item is removed the grid would
                // no longer report full and no add cell would be restored.
                boolean isFull = introduceAdatper.isFull();
                introduceAdatper.removeItem(removeBean);
                if (isFull) {
                    List<GalleryImageBean> beans = new ArrayList<>();
                    beans.add(new GalleryImageBean());
                    introduceAdatper.addDate(beans);
                }
            }
        });

        // Tapping the time row opens the time range picker, and tapping the people row opens the
        // age picker.
        courseTime.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                toGetLessonTime();
            }
        });

        coursePeople.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                toGetPeopleAge();
            }
        });
    }

    private void toGetPeopleAge() {
        TwoPickerDialog dialog = new TwoPickerDialog(this, new TwoPickerDialog.onTimePickedListener() {
            @Override
            public void onPicked(String selectedHour, String selectedMinute) {
                // The row shows both picked strings joined by a dash, and each string then loses
                // its last character before parsing, so "12a" becomes 12. parseInt throws
                // NumberFormatException if what remains is not a whole number, and an empty string
                // makes substring throw.
                coursePeople.setValue(selectedHour + "-" + selectedMinute);
                String minVale = selectedHour.substring(0, selectedHour.length() - 1);
                String maxValue = selectedMinute.substring(0, selectedMinute.length() - 1);
                minAge = Integer.parseInt(minVale);
                maxAge = Integer.parseInt(maxValue);
            }
        }, 3, 17, true);
        dialog.show();
    }

    private void toGetLessonTime() {
        HourPickerDialog dialog = new HourPickerDialog(this, new HourPickerDialog.onTimePickedListener() {
            @Override
            public void onPicked(String startHour, String startMinute, String endHour, String endMinute) {
                // Picking "09", "30", "11", "00" shows "09:30 - 11:00" in the row and stores
                // startTime "09:30" and endTime "11:00".
                String time = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
                courseTime.setValue(time);

                startTime = startHour + ":" + startMinute;
                endTime = endHour + ":" + endMinute;
            }
        }, 5, 24, 9);
        dialog.show();
    }

    private void saveBtn() {
        // A cover is required: a size of 1 or less means only the empty add cell is present.
        if (caverAdatper.getDatas().size() <= 1) {
            toastInCenter("请输入课程封面");
            return;
        }

        // A fresh object on each press means values from an earlier failed attempt do not carry
        // over. orgId and the two flags are the same fixed values for every course.
        courseDetailsInfo = new CourseDetailsInfo();
        courseDetailsInfo.orgId = "bc82f641f0b2e2598ecb933f82621aa9";
        courseDetailsInfo.isIntoSchool = 1;
        courseDetailsInfo.isOnline = 1;

        // Title and price are required, and a missing one stops the save with a toast before
        // anything is uploaded. The age, category, class size, highlight, time and duration rows
        // are optional and are copied only when filled.
        String title = courseTitle.getValue();
        if (TextUtils.isEmpty(title)) {
            toastInCenter("请输入课程标题");
            return;
        }
        courseDetailsInfo.title = title;

        String price = coursePrice.getValue();
        if (TextUtils.isEmpty(price)) {
            toastInCenter("请输入课程价格");
            return;
        }
        courseDetailsInfo.price = price;

        String ages = coursePeople.getValue();
        if (!TextUtils.isEmpty(ages)) {
            courseDetailsInfo.maxAge = maxAge;
            courseDetailsInfo.minAge = minAge;
        }


        String category = courseCategory.getValue();
        if (!TextUtils.isEmpty(category)) {
            courseDetailsInfo.courseTypeId = category;
        }

        String classNum = coursePeopleNum.getValue();
        if (!TextUtils.isEmpty(classNum)) {
            // parseInt throws NumberFormatException for text that is not a whole int, for example
            // a value above 2147483647.
            courseDetailsInfo.stuCounts = Integer.parseInt(classNum);
        }

        String highlight1 = courseHighlight1.getValue();
        // The list is created even when no highlight is given, so the field is an empty list
        // rather than null. If only the second highlight is filled, it ends up at index 0.
        courseDetailsInfo.highlights = new ArrayList<>();
        if (!TextUtils.isEmpty(highlight1)) {
            courseDetailsInfo.highlights.add(highlight1);
        }

        String highlight2 = courseHighlight2.getValue();
        if (!TextUtils.isEmpty(highlight2)) {
            courseDetailsInfo.highlights.add(highlight2);
        }

        // 课程时间
        if (!TextUtils.isEmpty(courseTime.getValue())) {
            // Copied from the picker's stored values, and only when the time row shows text.
            courseDetailsInfo.startTime = startTime;
            courseDetailsInfo.endTime = endTime;
        }

        String duration = courseDuration.getValue();
        if (!TextUtils.isEmpty(duration)) {
            courseDetailsInfo.durations = duration;
        }

        String tearcher1 = courseTeacher1.getValue();
        // As with highlights, teacherIds is always a list, possibly empty, and a lone second
        // teacher lands at index 0.
        courseDetailsInfo.teacherIds = new ArrayList<>();
        if (!TextUtils.isEmpty(tearcher1)) {
            courseDetailsInfo.teacherIds.add(tearcher1);
        }

        String tearcher2 = courseTeacher2.getValue();
        if (!TextUtils.isEmpty(tearcher2)) {
            courseDetailsInfo.teacherIds.add(tearcher2);
        }

        String phone1 = courseContact1.getValue();
        // Contact 1 is required and must pass isMobileNO. Contact 2 is optional, but if it is
        // filled it must also pass, or the save stops before any upload starts.
        courseDetailsInfo.servicePhones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone1)) {
            if (!PhoneNumUtil.isMobileNO(phone1)) {
                toastInCenter("手机号码格式错误");
                return;
            }
            courseDetailsInfo.servicePhones.add(phone1);

            String phone2 = courseContact2.getValue();
            if (!TextUtils.isEmpty(phone2)) {
                if (!PhoneNumUtil.isMobileNO(phone2)) {
                    toastInCenter("手机号码格式错误");
                    return;
                }
                courseDetailsInfo.servicePhones.add(phone2);
            }
        } else {
            toastInCenter("请输入客服电话");
            return;
        }
        // Each upload step is started only from the success callback of the step before it. If an
        // upload reports failure, the chain stops with a message and createCourse is not called.
        // The button stays disabled while the chain runs, so a second press cannot start another.
        saveBtn.setEnabled(false);
        uploadCoverImage();
    }

    private void uploadCoverImage() {
        // Entries with an empty filePath, such as the add cell, are left out, so only real picture
        // paths are uploaded.
        if (caverAdatper.getDatas().size() > 1) {
            List<String> datas = new ArrayList<>();
            for (int i = 0; i < caverAdatper.getDatas().size(); i++) {
                GalleryImageBean bean = caverAdatper.getDatas().get(i);
                if (!TextUtils.isEmpty(bean.filePath)) {
                    datas.add(caverAdatper.getDatas().get(i).filePath);
                }
            }
            // On success the returned keys replace covers in full, so a retried save does not keep
            // keys from a previous attempt.
            QcloudUseCase.mulitUpload(this, datas, new QcloudMultResult() {
                @Override
                public void onSuccess(List<String> keys) {
                    //获取所有返回的连接地址
                    courseDetailsInfo.covers = new ArrayList<>();
                    courseDetailsInfo.covers.addAll(keys);
                    uploadIntroduceImage();
                }

                @Override
                public void onProgress(long progress, long max) {
                }

                @Override
                public void onfail(String errorMsg) {
                    toastInCenter("图片上传失败");
                    // Re-enabling lets the user press save again, which restarts from validation
                    // and uploads the covers again.
                    saveBtn.setEnabled(true);
                }
            });
        } else {
            uploadIntroduceImage();
        }
    }

    private void uploadIntroduceImage() {
        // Introduction pictures are optional; with only the add cell present the course is created
        // straight away, and desMats keeps whatever default CourseDetailsInfo gives it.
        if (introduceAdatper.getDatas().size() > 1) {
            List<String> datas = new ArrayList<>();
            for (int i = 0; i < introduceAdatper.getDatas().size(); i++) {
                GalleryImageBean bean = introduceAdatper.getDatas().get(i);
                if (!TextUtils.isEmpty(bean.filePath)) {
                    datas.add(introduceAdatper.getDatas().get(i).filePath);
                }
            }
            QcloudUseCase.mulitUpload(this, datas, new QcloudMultResult() {
                @Override
                public void onSuccess(List<String> keys) {
                    //获取所有返回的连接地址
                    courseDetailsInfo.desMats = new ArrayList<>();
                    for (int i = 0; i < keys.size(); i++) {
                        // Each returned key is wrapped in an ImageListBean, because desMats holds
                        // beans rather than plain strings.
                        ImageListBean imageBean = new ImageListBean(keys.get(i));
                        courseDetailsInfo.desMats.add(imageBean);
                    }
                    createCourse();
                }

                @Override
                public void onProgress(long progress, long max) {
                }

                @Override
                public void onfail(String errorMsg) {
                    toastInCenter("图片上传失败");
                    saveBtn.setEnabled(true);
                }
            });
        } else {
            createCourse();
        }
    }

    private void createCourse() {
        UserUseCase.createCourse(courseDetailsInfo).subscribe(new Observer<CourseCreatSuccessBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseCreatSuccessBean o) {
                // The toast uses the application context, so it is not bound to this activity,
                // which finishes on the next line.
                Toast.makeText(MineApplication.getInstance(), "课程创建成功", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error's message and re-enables the save button so the whole save can
                // be retried.
                Toast.makeText(MineApplication.getInstance(), e.getMessage(), Toast.LENGTH_LONG).show();
                saveBtn.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initData() {
        TextView center = findViewById(R.id.title_center);
        // Sets the title bar text for this screen.
        center.setText("发布线下课程");
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishOfflineCourseActivity.this.finish();
            }
        });

        // The save button runs the whole validate, upload and create sequence in saveBtn.
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn();
            }
        });
    }

    /**
     * The picker opens only from the action passed to requestPermission, after the storage
     * permissions are requested, and maxSelectNum caps how many pictures it lets the user choose.
     */
    protected void selectPic(final int maxSelectNum) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imageSelectPickPublish(PublishOfflineCourseActivity.this, maxSelectNum, 0, 0);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave both grids unchanged,
        // and only the picture selector's request code is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector request
                case PictureConfig.CHOOSE_REQUEST:

                    List<LocalMedia> mResults = PictureSelector.obtainMultipleResult(data);
                    if (mResults.size() > 0) {
                        List<GalleryImageBean> notAvailableDates = new ArrayList<>();
                        for (int i = 0; i < mResults.size(); i++) {
                            GalleryImageBean bean = new GalleryImageBean();
                            // The compressed path is stored, and that is the path the upload steps
                            // later send.
                            bean.filePath = mResults.get(i).getCompressPath();
                            notAvailableDates.add(bean);
                        }
                        // The new beans go to the grid that opened the picker, as recorded in
                        // curAdatper.
                        curAdatper.addDate(notAvailableDates);
                    }
                    break;
            }
        }
    }


}
