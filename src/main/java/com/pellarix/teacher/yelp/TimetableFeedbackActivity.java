/*
 * Lets a teacher submit feedback on one class session: a required written description plus at
 * least one photo, tied to the course and day passed in the launching Intent. onCreate reads the
 * extras first, then builds the views, the header text and the listeners. The photo grid starts
 * with one entry with no path, which acts as the add tile; picked photos are appended by
 * onResultCall. The commit button runs next(), which checks the input, uploads the photo paths
 * through QcloudUseCase, and then hands the returned list to postDynamic(List), which builds a
 * DynamicComittBean and posts it through UserUseCase. On a true result it broadcasts "reflesh_fk"
 * on EventBus and closes the screen.
 */
package com.pellarix.teacher.yelp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.GalleryImageGrridAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.entity.ImageListBean;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.qcloud.QcloudMultResult;
import com.pellarix.teacher.qcloud.QcloudUseCase;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.date.LessonDate;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//课表反馈
public class TimetableFeedbackActivity extends BaseGainImageActivity {


    /**
     * Holds the required description, capped by the limit passed to setDate in initView; its value
     * is read twice, once by next() for validation and again when the request is built.
     */
    private CommMultilineEditTextInputLayout lessonSituation;//上课情况
    private RecyclerView imageRecyclerView;
    private GalleryImageGrridAdapter introduceAdatper;
    private AppCompatTextView nextBtn;

    /**
     * Course from the "timetablecourse" extra; it may be null, in which case no header text is
     * shown and postDynamic(List) sends nothing.
     */
    private SchTimetableCourse timetableCourse;
    /**
     * Day string from the "selectday" extra, passed through LessonDate.getDayRemoveSplit to fill
     * the request's day field.
     */
    private String mSelectDay;

    @Override
    public void initAfterConfig() {
        // 主要颜色
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        // 状态栏颜色
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_feedback);
        // Extras are read before initView/initData because initData builds the header from
        // timetableCourse.
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");

        initView();
        initData();
        initListener();
    }

    private void initView() {
        lessonSituation = findViewById(R.id.lessonSituation);
        lessonSituation.setDate("上课情况:", "请简单描述上课相关情况",160);
        lessonSituation.setRequired(true);
        nextBtn = findViewById(R.id.commit_btn);
        nextBtn.setSelected(true);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);
        introduceAdatper = new GalleryImageGrridAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(introduceAdatper);

        // Seeds the grid with a single bean whose filePath is empty; onItemClick treats that empty
        // path as the add tile, and next() counts it in the size check.
        List<GalleryImageBean> list = new ArrayList<>();
        GalleryImageBean galleryImageBean = new GalleryImageBean();
        list.add(galleryImageBean);
        introduceAdatper.setData(list, -1);
        introduceAdatper.setOnItemClickListener(new GalleryImageGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryImageBean galleryImageBean) {
                // Only the entry without a path opens the picker; tapping a photo already chosen
                // does nothing here, and photos are dropped through onRemoveItem.
                if (TextUtils.isEmpty(galleryImageBean.filePath)) {
                    selectMultiPic();
                }

            }

            @Override
            public void onRemoveItem(GalleryImageBean item) {
                introduceAdatper.removeItem(item);

            }
        });

    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void initData() {

        ((TextView) findViewById(R.id.title_center)).setText("上传反馈");
        // With a course present the header reads, for example, start "15:30" and stop "16:30" as
        // "时间：15:30-16:30" followed by a new line and the course name; a null details object
        // leaves the name empty instead of throwing.
        if (timetableCourse != null) {
            ((TextView) findViewById(R.id.time_title)).setText("时间："
                    + timetableCourse.startTime + "-" + timetableCourse.stopsTime
                    + "\n延时服务：" + (timetableCourse.details != null ? timetableCourse.details.courseName : ""));
        }
    }

    private void next() {
        // The text is checked before the photos, so an empty description is reported first even
        // when no photo is chosen either.
        if (TextUtils.isEmpty(lessonSituation.getValue())) {
            toastInCenter("请输入上课情况");
            return;
        }

        // The limit is one, not zero, because the seeded add entry is counted; two entries (the
        // add tile plus one photo) is the smallest list that passes.
        if (introduceAdatper.getDatas().size() <= 1) {
            toastInCenter("请上传上课图片");
            return;

        }

        postDynamic();

    }

    private void postDynamic() {
        List<GalleryImageBean> datas = introduceAdatper.getDatas();
        List<String> pathList = new ArrayList<>();
        // Entries with an empty path, such as the add tile, are skipped, so only real photo paths
        // are uploaded.
        for (GalleryImageBean bean : datas) {
            if (TextUtils.isEmpty(bean.filePath)){
                continue;
            }
            pathList.add(bean.filePath);
        }
        // With no paths the method returns without a toast or upload.
        if (pathList.size() == 0) {
            return;
        }

        // On success the uploaded results are passed to the overload below; the progress and
        // failure callbacks leave the screen as it is.
        QcloudUseCase.mulitUpload(this, pathList, new QcloudMultResult() {
            @Override
            public void onSuccess(List<String> list) {
                postDynamic(list);
            }

            @Override
            public void onProgress(long progress, long max) {

            }

            @Override
            public void onfail(String s) {

            }
        });
    }

    private void postDynamic(List<String> successData) {
        // Without a course, or with an empty upload result, nothing is posted and no message is
        // shown.
        if (timetableCourse == null) {
            return;
        }

        if (successData == null || successData.size() == 0) {
            return;

        }

        DynamicComittBean bean = new DynamicComittBean();
        // Reading details throws if it is null; the catch swallows that, so any id fields not yet
        // set keep the bean's defaults and the request is still sent.
        try {
            bean.ceId = timetableCourse.details.courseId;
            bean.csId = timetableCourse.details.courseShipId;
            bean.gdId = timetableCourse.details.delayedGradeId;
            bean.content = lessonSituation.getValue();

            // Null or empty ids are sent as "" rather than null.
            if (!TextUtils.isEmpty(timetableCourse.details.courseId)) {
                bean.ceId = timetableCourse.details.courseId;
            } else {
                bean.ceId = "";
            }

            if (!TextUtils.isEmpty(timetableCourse.details.courseShipId)) {
                bean.csId = timetableCourse.details.courseShipId;
            } else {
                bean.csId = "";
            }

            if (!TextUtils.isEmpty(timetableCourse.details.delayedGradeId)) {
                bean.gdId = timetableCourse.details.delayedGradeId;
            } else {
                bean.gdId = "";
            }

        } catch (Exception e) {
        }

        // Content is set again outside the try block so the description is still sent when reading
        // details failed before the earlier assignment.
        if (!TextUtils.isEmpty(lessonSituation.getValue())) {
            bean.content = lessonSituation.getValue();
        } else {
            bean.content = "";
        }

        // One ImageListBean per uploaded result, in the order the upload callback returned them.
        bean.images = new ArrayList<>();
        for (String pic : successData) {
            ImageListBean lesson = new ImageListBean(pic);
            bean.images.add(lesson);
        }

        bean.day = LessonDate.getDayRemoveSplit(mSelectDay);
        LogUtil.i("double", "========strJson======" + new Gson().toJson(bean));

        // A true result shows success, broadcasts the refresh event and closes the screen; false
        // or an error shows the failure toast and keeps the input, so the user can submit again.
        UserUseCase.postTimetableDynamic(bean).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean bl) {
                LogUtil.i("double", "==Boolean===bl======" + bl);
                if (bl) {
                    toastInCenter("上传反馈成功");
                    // A plain string event, so only subscribers that check for this exact string
                    // react to it.
                    EventBus.getDefault().post("reflesh_fk");
                    finish();
                } else {
                    toastInCenter("上传反馈失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("double", "==Throwable===e=======" + e.getMessage());
                toastInCenter("上传反馈失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called with the picked media; each entry's compressed path becomes a new grid item appended
     * after the existing ones, and a null or empty result adds nothing.
     */
    @Override
    protected void onResultCall(List<LocalMedia> medias, boolean isImage) {
        super.onResultCall(medias, isImage);

        if (medias != null && medias.size() > 0) {

            List<GalleryImageBean> list = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                GalleryImageBean galleryImageBean = new GalleryImageBean();
                galleryImageBean.filePath = medias.get(i).getCompressPath();
                list.add(galleryImageBean);
            }
            introduceAdatper.addDate(list);
        }
    }
}
