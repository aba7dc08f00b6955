/*
 * Course details screen for the course whose id arrives in the "id" extra, as put there by
 * CourseListFragment's item click. onCreate runs initView, which finds the two banner pagers and
 * gives the course-information list a horizontal layout, then initListener, then initData, which
 * reads the id and calls getData. getData fetches CourseDetailsInfo through UserUseCase, stores it
 * in the courseDetailsInfo field and calls updateUi, which does nothing while that field is null.
 * updateUi fills the header, price, learner count and schedule text, loads cover and description
 * images into the banners, and shows or hides the highlight and introduction sections depending on
 * whether their lists hold entries.
 */
package com.pellarix.teacher.course.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.CourseInformationListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.BannerPageBean;
import com.pellarix.teacher.entity.course.CourseDetailsInfo;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.widget.banner.BannerWidget;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下课程详情
 */
public class OfflineCourseDetailsActivity extends BaseActivity {


    private CourseInformationListAdapter adapter;
    private RecyclerView course_information_recyclerView;
    /**
     * Top banner, filled from covers in updateUi.
     */
    private BannerViewPager iv_banner;
    /**
     * Introduction banner, filled from the src of each desMats entry.
     */
    private BannerViewPager iv_introduce_banner;

    /**
     * Null if the launching intent has no "id" extra; it goes to getCourseDetailsInfo as it is.
     */
    private String id;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_details);
        initView();
        initListener();
        initData();
    }

    private void initView() {

        iv_banner = findViewById(R.id.iv_banner);
        iv_introduce_banner = findViewById(R.id.iv_introduce_banner);

        course_information_recyclerView = findViewById(R.id.course_information_recyclerView);
        course_information_recyclerView.setFocusableInTouchMode(false);
        course_information_recyclerView.requestFocus();
        adapter = new CourseInformationListAdapter(OfflineCourseDetailsActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so information items scroll sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        course_information_recyclerView.setLayoutManager(linearLayoutManager);
        course_information_recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CourseInformationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String info_item) {
            }
        });

    }

    /**
     * Written only by getData's onNext and read by updateUi.
     */
    private CourseDetailsInfo courseDetailsInfo;

    private void updateUi() {
        if (courseDetailsInfo != null) {
            TextView head_name = findViewById(R.id.head_name);
            // Example: courseTypeId 3 and title "Ballet" give "【3】 Ballet"; the type id itself is
            // shown, not a type name.
            head_name.setText("【" + courseDetailsInfo.courseTypeId +"】 " + courseDetailsInfo.title);
            TextView course_prise = findViewById(R.id.course_prise);
            // Example: a price of 120 shows as "¥120".
            course_prise.setText("¥" + courseDetailsInfo.price);
            TextView course_browse = findViewById(R.id.course_browse);
            // Text reads "N people have studied", e.g. 35 gives "35人学习过".
            course_browse.setText(courseDetailsInfo.stuCounts + "人学习过");
            TextView head_desc = findViewById(R.id.head_desc);
            // durations fills both this total ("total length N minutes") and the per-lesson line
            // further down.
            head_desc.setText("全部时长为" + courseDetailsInfo.durations + "分钟");
            // The banner is built only when covers has entries; each element goes straight into a
            // BannerPageBean, and banner page clicks have no action.
            if (courseDetailsInfo.covers != null && courseDetailsInfo.covers.size() > 0) {
                List<BannerPageBean> list = new ArrayList<>();
                for (int i = 0; i < courseDetailsInfo.covers.size(); i++) {
                    BannerPageBean bannerPageBean = new BannerPageBean(courseDetailsInfo.covers.get(i));
                    list.add(bannerPageBean);
                }
                new BannerWidget().showBanner(iv_banner, list, new BannerWidget.OnBannerClick() {
                    @Override
                    public void onClick(int postion) {

                    }
                });
            }
            // The package-content section is hidden in every case on this screen.
            findViewById(R.id.course_package_content).setVisibility(View.GONE);
            TextView course_information_details = findViewById(R.id.course_information_details);
            // Produces two lines: "class time: start-end", then "minutes per lesson: N".
            course_information_details.setText("上课时间：" + courseDetailsInfo.startTime + "-" + courseDetailsInfo.endTime
                    + "\n");
            course_information_details.append("每次课时 ：" + courseDetailsInfo.durations + "分钟");
            // At most the first two highlights are shown; with only one, high_light_text2 keeps
            // whatever text the layout gives it.
            if (courseDetailsInfo.highlights != null && courseDetailsInfo.highlights.size() > 0) {
                findViewById(R.id.course_hight_light).setVisibility(View.VISIBLE);
                TextView high_light_text1 = findViewById(R.id.high_light_text1);
                high_light_text1.setText(courseDetailsInfo.highlights.get(0));
                if (courseDetailsInfo.highlights.size() > 1) {
                    TextView high_light_text2 = findViewById(R.id.high_light_text2);
                    high_light_text2.setText(courseDetailsInfo.highlights.get(1));
                }
            } else {
                findViewById(R.id.course_hight_light).setVisibility(View.GONE);
            }
            // Each description material contributes its src to the introduction banner; with no
            // materials the whole section is hidden.
            if (courseDetailsInfo.desMats != null && courseDetailsInfo.desMats.size() > 0) {
                findViewById(R.id.course_introduce).setVisibility(View.VISIBLE);
                List<BannerPageBean> list = new ArrayList<>();
                for (int i = 0; i < courseDetailsInfo.desMats.size(); i++) {
                    BannerPageBean bannerPageBean = new BannerPageBean(courseDetailsInfo.desMats.get(i).src);
                    list.add(bannerPageBean);
                }
                new BannerWidget().showBanner(iv_introduce_banner, list, new BannerWidget.OnBannerClick() {
                    @Override
                    public void onClick(int postion) {

                    }
                });
            } else {
                findViewById(R.id.course_introduce).setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        TextView headTitle = findViewById(R.id.title_center);
        headTitle.setText("课程详情");
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void getData() {
        UserUseCase.getCourseDetailsInfo(id).subscribe(new Observer<CourseDetailsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseDetailsInfo courseDetailsInfo) {
                // The qualified this is needed because the callback parameter has the same name as
                // the field and would otherwise be assigned to itself.
                OfflineCourseDetailsActivity.this.courseDetailsInfo = courseDetailsInfo;
                updateUi();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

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

    }


}
