/*
 * Teacher details screen with profile text, a five-tab fragment pager and three health items. Each
 * health item opens a HealthCertificateDialog: green code with type 1, vaccine with type 2,
 * nucleic acid with type 3. When the dialog reports an upload tap, setPic starts image picking and
 * records the dialog's ImageView in curImageView. onResultCall then loads the compressed image
 * into that view and passes the path back with setPath. The healthCertificateDialog and
 * curImageView fields carry state between the dialog and the result callback.
 */
package com.pellarix.teacher.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.ViewPagerAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.dialogs.HealthCertificateDialog;
import com.pellarix.teacher.teacher.fragment.TeacherAttendClassFragment;
import com.pellarix.teacher.teacher.fragment.TeacherExperienceResumeFragment;
import com.pellarix.teacher.teacher.fragment.TeacherQualificationCertificateFragment;
import com.pellarix.teacher.teacher.fragment.TeacherRelatedCourseFragment;
import com.pellarix.teacher.teacher.fragment.TeacherWorksFragment;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.homepages.dynamic.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构老师详情
 */
public class OrganTeacherDetailsActivity extends BaseGainImageActivity {
    private TextView greenCode;
    private TextView vaccinesState;
    private TextView nucleicAcid;
    private TextView parentCmt;
    private TextView schoolCmt;

    private TextView praiseNum;
    private TextView teacherName;
    private TextView teacherDesc;

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<BasePageFragmenet> pageFragmenets;
    private List<String> titles;

    /**
     * Holds the most recently shown dialog. Every showHealthCertificateDialog call replaces it, so
     * onResultCall always writes to the latest dialog.
     */
    HealthCertificateDialog healthCertificateDialog;
    /**
     * Null until the first upload tap. After that it keeps pointing at the last dialog image and
     * is never reset to null.
     */
    ImageView curImageView;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_teacher_details);
        initView();
        // initView must come before initListener, because initListener attaches listeners to
        // greenCode, vaccinesState and nucleicAcid.
        initData();
        initListener();
    }

    private void initView() {
        greenCode = (TextView) findViewById(R.id.green_code);
        vaccinesState = (TextView) findViewById(R.id.vaccines_state);
        nucleicAcid = (TextView) findViewById(R.id.nucleic_acid);
        parentCmt = (TextView) findViewById(R.id.parent_cmt);
        schoolCmt = (TextView) findViewById(R.id.school_cmt);
        praiseNum = (TextView) findViewById(R.id.praise_num);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        teacherDesc = (TextView) findViewById(R.id.teacher_desc);
        tabLayout = (TabLayout) findViewById(R.id.teacher_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.teacher_pager);

        initPage();
    }

    /**
     * titles and pageFragmenets are parallel lists: the title at index i labels the fragment at
     * index i. Both hold five entries, so a new tab must go into both lists at the same position.
     */
    private void initPage() {
        titles = new ArrayList<>();
        pageFragmenets = new ArrayList<>();
        pageFragmenets.clear();
        titles.add("作品");
        titles.add("资质证明");
        titles.add("经验履历");
        titles.add("关联课程");
        titles.add("上课班级");

        TeacherWorksFragment worksFragment = new TeacherWorksFragment();
        pageFragmenets.add(worksFragment);
        TeacherQualificationCertificateFragment qualificationCertificateFragment = new TeacherQualificationCertificateFragment();
        pageFragmenets.add(qualificationCertificateFragment);
        TeacherExperienceResumeFragment experienceResumeFragment = new TeacherExperienceResumeFragment();
        pageFragmenets.add(experienceResumeFragment);
        TeacherRelatedCourseFragment relatedCourseFragment = new TeacherRelatedCourseFragment();
        pageFragmenets.add(relatedCourseFragment);
        TeacherAttendClassFragment attendClassFragment = new TeacherAttendClassFragment();
        pageFragmenets.add(attendClassFragment);

        // If an earlier call left an adapter in place, it is cleared from the pager before being
        // replaced; on the first call pagerAdapter is null and this is skipped.
        if (null != pagerAdapter) {
            pagerAdapter.clear(mViewPager);
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), pageFragmenets, titles);
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(pagerAdapter);
        // Linked after setAdapter, so the pager already has its adapter when the tab layout is
        // attached to it.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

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
        greenCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthCertificateDialog(1);
            }
        });
        vaccinesState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthCertificateDialog(2);
            }
        });
        nucleicAcid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthCertificateDialog(3);
            }
        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("老师详情");
    }


    //输入健康证书对话框
    private void showHealthCertificateDialog(int type) {
        healthCertificateDialog = new HealthCertificateDialog(OrganTeacherDetailsActivity.this, new HealthCertificateDialog.DialogConfirm() {
            @Override
            public void onUpload(ImageView img) {
                setPic(img);
            }

            @Override
            public void onRetry(String name, String phone) {

            }
        }, "更新疫苗信息", type);
        healthCertificateDialog.show();

    }

    /**
     * Starts the picker, then records which dialog image should receive the result. onResultCall
     * skips everything while curImageView is null.
     */
    private void setPic(ImageView img) {
        this.selectPic();
        curImageView = img;
    }

    /**
     * Expects at least one item once curImageView is set, since get(0) throws
     * IndexOutOfBoundsException on an empty list. It uses the compressed path, unlike the
     * add-teacher screen, which uses the cropped path.
     */
    @Override
    protected void onResultCall(List<LocalMedia> result, boolean isImage) {
        super.onResultCall(result, isImage);
        if (null != curImageView) {
            LocalMedia localMedia = result.get(0);
            String url = localMedia.getCompressPath();
            GlideUtil.glideWith(this, curImageView, url, 2);
            healthCertificateDialog.setPath(url);
        }

    }
}
