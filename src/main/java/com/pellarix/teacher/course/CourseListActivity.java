/*
 * Shows a two-tab course list. initView finds the tab strip and pager, then initPage builds two
 * CourseListFragment pages, one with type PUT_ON and one with DRAFT, and a titles list in the same
 * order so the adapter can pair each page with its tab label. onCreate calls initView, initData
 * and initListener only after setContentView, because each of them looks views up in the inflated
 * layout. The add button opens UpLoadSelectCourseActivity, and the back icon finishes this screen.
 */
package com.pellarix.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.ViewPagerAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.course.fragment.CourseListFragment;
import com.pellarix.teacher.homepages.dynamic.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseGainImageActivity {
  private TabLayout tabLayout;
  private ViewPager mViewPager;

  // fragment集合
  private List<BasePageFragmenet> pageFragmenets;
  // 标题 --- 存储的是每个fragment的标题
  private List<String> titles;
  private ViewPagerAdapter pagerAdapter;

  @Override
  public void initAfterConfig() {
    colorPrimary = getResources().getColor(R.color.colorPrimary);
    colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setOpenWhiteStatusBar(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_organ_course_lists);
    initView();
    initData();
    initListener();
  }

  private void initView() {
    tabLayout = (TabLayout) findViewById(R.id.teacher_tablayout);
    mViewPager = (ViewPager) findViewById(R.id.teacher_pager);
    initPage();
  }

  /**
   * The two lists are built side by side, so index 0 is "上架中" with the PUT_ON fragment and index 1
   * is "草稿中" with the DRAFT fragment; adding a tab means appending to both lists at the same
   * position.
   */
  private void initPage() {
    titles = new ArrayList<>();
    pageFragmenets = new ArrayList<>();
    pageFragmenets.clear();
    titles.add("上架中");
    titles.add("草稿中");
    CourseListFragment onlineFragment = new CourseListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", CourseListFragment.PUT_ON);
    onlineFragment.setArguments(bundle);
    pageFragmenets.add(onlineFragment);
    CourseListFragment offlineFragment = new CourseListFragment();
    // A fresh Bundle is needed here because the first one is already the first fragment's
    // arguments, and putting DRAFT into it would also change that fragment's type.
    bundle = new Bundle();
    bundle.putInt("type", CourseListFragment.DRAFT);
    offlineFragment.setArguments(bundle);
    pageFragmenets.add(offlineFragment);
    // On the first call from onCreate no adapter exists yet, so clear only runs if initPage is
    // called again while an adapter is set.
    if (pagerAdapter != null) {
      pagerAdapter.clear(mViewPager);
    }
    pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), pageFragmenets, titles);
    mViewPager.setCurrentItem(0);
    mViewPager.setAdapter(pagerAdapter);
    // Linking the tabs to the pager after the adapter is set makes one tab per page and keeps the
    // selected tab and the visible page in step.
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
    findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toAddCourse();
      }
    });
  }

  private void toAddCourse() {
    Intent intent = new Intent(this, UpLoadSelectCourseActivity.class);
    startActivity(intent);
  }

  /**
   * The title bar text is fixed and does not depend on which tab is selected.
   */
  private void initData() {
    TextView title_center = (TextView) findViewById(R.id.title_center);
    title_center.setText("课程列表");
  }
}
